/*
 * Pairs a status code and message with a CouponData payload.
 */
package com.melvitix.ccc.network.datamodel

data class CouponResponse(
    val code: Int,
    val data: CouponData,
    val message: String
)
