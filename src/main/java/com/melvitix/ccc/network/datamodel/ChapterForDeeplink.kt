/*
 * Describes one chapter's sales and display data as parsed for a deeplink.
 */
package com.melvitix.ccc.network.datamodel

/**
 * Prices, free_day and read_coupon are nullable, so they may be absent, while rent_hours and
 * sales_plan are always required.
 */
data class ChapterForDeeplink(
    val book: Int,
    val buy_coin: Int?,
    val id: Int,
    val idx: Int,
    val image1: String,
    val image2: String,
    val is_buy: Int,
    val is_rent: Int,
    val name: String,
    val rent_coin: Int?,
    val rent_hours: Int,
    val rent_point: Int?,
    val buy_point: Int?,
    val sales_plan: Int,
    val share_link: String,
    val unit: String,
    val free_day: Int?,
    val is_free: Int,
    val read_coupon: ReadCouponData?
)
