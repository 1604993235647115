/*
 * Gson reply whose coupon list sits under data.data, beside a total.
 */
package com.melvitix.ccc.network.datamodel

data class ExchangeCouponResponse(
    val code: Int?,
    val data: Data?,
    val message: String?
) {
    data class Data(
        val data: List<ExchangeCouponData>?,
        val total: Int?
    )
}
