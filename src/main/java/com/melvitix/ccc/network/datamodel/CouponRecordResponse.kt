/*
 * Wraps a CouponRecordData payload together with a status code and message.
 */
package com.melvitix.ccc.network.datamodel

data class CouponRecordResponse(
    val code: Int,
    val data: CouponRecordData,
    val message: String
)
