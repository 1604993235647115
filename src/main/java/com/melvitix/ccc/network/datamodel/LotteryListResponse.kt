/*
 * Response envelope holding a status code, a message and the lottery list page.
 */
package com.melvitix.ccc.network.datamodel

data class LotteryListResponse(
    val code: Int,
    val data: LotteryListData,
    val message: String?
)
