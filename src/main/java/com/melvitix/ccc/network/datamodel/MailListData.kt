/*
 * One page of mail list items plus the server's total count.
 */
package com.melvitix.ccc.network.datamodel

data class MailListData (
    val data: List<MailListDataSet>,
    val total: Int
)
