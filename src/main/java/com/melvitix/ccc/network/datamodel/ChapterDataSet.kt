/*
 * Holds one chapter's fields as an immutable data class value; fields typed with ? may be null,
 * and the others may not.
 */
package com.melvitix.ccc.network.datamodel

data class ChapterDataSet(
    val buy_coin: Int?,
    val expiry_at: String?,
    val hour_left: Float?,
    val id: Int,
    val idx: Int,
    val image1: String,
    val image2: String,
    val is_buy: Int,
    val is_like: Int,
    val is_readed: Int,
    val is_rent: Int,
    val like_count: Int,
    val name: String,
    val read_count: Int,
    val rent_coin: Int?,
    val rent_hours: Int,
    val rent_point: Int?,
    val buy_point: Int?,
    val sales_plan: Int,
    val unit: String,
    val updated_at: String,
    val online_at: String?,
    val free_day: Int?,
    val is_free: Int,
    val vol_name: String,
    val read_coupon: ReadCouponData?,
    val pack: List<PackData>?
)
