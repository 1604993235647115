/*
 * Coupon redemption outcome; data and message default to null, so either may be omitted.
 */
package com.melvitix.ccc.network.datamodel

data class UseCouponResult (
    val isSuccess: Boolean,
    val data: UseCouponData? = null,
    val message: String? = null
)
