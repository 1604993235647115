/*
 * One page of lottery records plus the server's total count.
 */
package com.melvitix.ccc.network.datamodel

data class LotteryListData(
    val data: List<LotteryData>,
    val total: Int
)
