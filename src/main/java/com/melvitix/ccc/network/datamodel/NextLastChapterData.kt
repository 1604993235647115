/*
 * Holds one chapter's pricing in coins and points, buy and rent flags, free and scheduling fields,
 * and an optional read coupon.
 */
package com.melvitix.ccc.network.datamodel

/**
 * expiry_at is typed Any, so callers must check its runtime type before using it.
 */
data class NextLastChapterData(
    val buy_coin: Int?,
    val expiry_at: Any,
    val id: Int,
    val idx: Int,
    val image1: String,
    val image2: String,
    val is_buy: Int,
    val is_rent: Int,
    val like_count: Int,
    val name: String,
    val sales_plan: Int,
    val rent_coin: Int?,
    val rent_hours: Int,
    val buy_point: Int?,
    val rent_point: Int?,
    val sequence: Int,
    val unit: String,
    val updated_at: String,
    val online_at: String?,
    val free_day: Int?,
    val is_free: Int,
    val vol_name: String?,
    val read_coupon: ReadCouponData?
)
