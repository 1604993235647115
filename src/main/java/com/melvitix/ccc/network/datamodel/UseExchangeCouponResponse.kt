/*
 * Parsed reply with a code, a message and a nested name and point payload.
 */
package com.melvitix.ccc.network.datamodel

data class UseExchangeCouponResponse(
    val code: Int?,
    val `data`: Data?,
    val message: String?
) {
    data class Data(
        val name: String?,
        val point: Int?
    )
}
