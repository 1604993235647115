/*
 * Groups a list of coin records under a single date string.
 */
package com.melvitix.ccc.network.datamodel

data class CoinRecordListData(
    val data: List<CoinRecordData>,
    val date: String
)
