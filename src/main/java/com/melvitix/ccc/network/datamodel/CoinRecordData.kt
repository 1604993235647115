/*
 * Describes one coin record row, where coin is text but total is an Int.
 */
package com.melvitix.ccc.network.datamodel

data class CoinRecordData(
    val coin: String,
    val created_at: String,
    val name: String,
    val type: String,
    val total: Int,
    val order_no:String
)
