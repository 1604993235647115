/*
 * Holds one book's details, its default buy and rent prices in coins and points, and two nullable
 * recommendation lists.
 */
package com.melvitix.ccc.network.datamodel

/**
 * Only is_collected is a var, so it can change in place.
 */
data class BookPurchaseInfo(
    val author: List<Author>,
    val `class`  : Int,
    val completed   : Int,
    val default_buy_coin  : Int,
    val default_rent_coin  : Int,
    val default_buy_point : Int,
    val default_rent_point: Int,
    val id  : Int,
    val image1: String,
    val image2: String,
    val image3: String,
    val image_rtl: Int,
    var is_collected: Int,
    val name: String,
    val status  : Int,
    val open_donate : Int,
    val book_recommended: List<ReaderRecommendData>?,
    val user_recommended: List<ReaderRecommendData>?
)
