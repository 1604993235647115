/*
 * Describes one coupon record whose point, coin and type may each be null, so readers must handle
 * their absence.
 */
package com.melvitix.ccc.network.datamodel

data class CouponRecordDetail(
    val created_at: String,
    val id: Int,
    val name: String,
    val point: Int?,
    val coin: Int?,
    val type: CouponType?
) {
    enum class CouponType {
        coin, point
    }
}
