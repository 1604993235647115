/*
 * Carries a chapter's purchase, reading and social details for display and buying.
 */
package com.melvitix.ccc.network.datamodel

/**
 * Only is_like, like_count and proportion are var, so these can change after construction;
 * sales_plan, share_link and vol_name have defaults.
 */
data class ChapterPurchaseInfo(
    val book: Int,
    val bookmark: Int,
    val buy_coin: Int?,
    val sales_plan: Int? = null,
    val id: Int,
    val idx: Int,
    val image1: String,
    val image2: String,
    var is_like: Int,
    val comment_count: Int,
    var like_count: Int,
    val name: String,
    val note: String,
    var proportion: List<Proportion>,
    val rent_coin: Int?,
    val rent_point: Int?,
    val buy_point: Int?,
    val sequence: Int,
    val unit: String,
    val image_rtl: Int,
    val share_link: String = "",
    val vol_name: String = "",

    val read_coupon: ReadCouponData?

    )
