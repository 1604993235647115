/*
 * Chapter fields as carried by a comment entry: adds vol_name and lacks the like_count that
 * Chapter has.
 */
package com.melvitix.ccc.network.datamodel

data class ChapterComment(
    val id: Int,
    val idx: Int,
    val image1: String,
    val image2: String,
    val name: String,
    val vol_name: String,
    val status: Int,
    val unit: String
)
