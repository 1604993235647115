/*
 * Describes one coupon entry: its id, name, point value and creation timestamp string.
 */
package com.melvitix.ccc.network.datamodel

data class CouponDataSet(
    val created_at: String,
    val id: Int,
    val name: String,
    val point: Int
)
