/*
 * Groups the coupon record details that share a single date string.
 */
package com.melvitix.ccc.network.datamodel

data class CouponRecordDataSet(
    val data: List<CouponRecordDetail>,
    val date: String
)
