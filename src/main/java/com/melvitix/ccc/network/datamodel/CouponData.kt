/*
 * Holds one DataX value together with an integer total count.
 */
package com.melvitix.ccc.network.datamodel

data class CouponData(
    val data: DataX,
    val total: Int
)
