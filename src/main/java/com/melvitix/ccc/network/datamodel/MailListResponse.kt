/*
 * Wraps a mail list payload with a status code and message.
 */
package com.melvitix.ccc.network.datamodel

data class MailListResponse(
    val code: Int,
    val data: MailListData,
    val message: String
)
