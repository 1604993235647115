/*
 * Holds a list of date-grouped coupon record sets along with a total count.
 */
package com.melvitix.ccc.network.datamodel

data class CouponRecordData(
    val data: List<CouponRecordDataSet>,
    val total: Int
)
