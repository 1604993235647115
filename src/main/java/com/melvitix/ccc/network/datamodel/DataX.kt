/*
 * Wraps a list of coupon entries stored under one fixed, date-named property.
 */
package com.melvitix.ccc.network.datamodel

data class DataX(
    val `2020-05-27`: List<CouponDataSet>
)
