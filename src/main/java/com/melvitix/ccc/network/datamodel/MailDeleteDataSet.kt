/*
 * Pairs a mail id with its from value, typed as String here.
 */
package com.melvitix.ccc.network.datamodel

data class MailDeleteDataSet(
    val id: Int,
    val from: String,
)
