/*
 * Flat record of one chapter: ids, two image strings, like count, name, status and unit.
 */
package com.melvitix.ccc.network.datamodel

data class Chapter(
    val id: Int,
    val idx: Int,
    val image1: String,
    val image2: String,
    val like_count: Int,
    val name: String,
    val status: Int,
    val unit: String
)
