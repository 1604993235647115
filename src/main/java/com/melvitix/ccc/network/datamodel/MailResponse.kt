/*
 * Wraps a single mail data set with a status code and message.
 */
package com.melvitix.ccc.network.datamodel

data class MailResponse(
    val code: Int,
    val data: MailDataSet,
    val message: String
)
