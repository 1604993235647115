/*
 * Holds one coupon record where only id is required and every other field is nullable.
 */
package com.melvitix.ccc.network.datamodel

data class ReadCouponData(
    val description: String?,
    val id: Int,
    val left_count: Int?,
    val name: String?,
    val offline_at: String?,
    val type: Int?
) {
}
