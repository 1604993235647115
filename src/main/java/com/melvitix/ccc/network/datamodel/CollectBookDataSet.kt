/*
 * Holds one collected book entry as an ICollectData, and is_subscribed is its only var field, so
 * only it can change after construction.
 */
package com.melvitix.ccc.network.datamodel

/**
 * updated_at and brief are the only nullable fields, and type nests a CollectBookType.
 */
data class CollectBookDataSet(
    val author: List<CollectAuthorData>,
    val book_id: Int,
    val `class`: Int,
    val description: String,
    val id: Int,
    val image1: String,
    val image2: String,
    val image3: String,
    val is_new: Int,
    var is_subscribed: Int,
    val like_count: Int,
    val name: String,
    val read_count: Int,
    val time_left: Int,
    val type: CollectBookType,
    val updated_at: String?,
    val brief: String?
): ICollectData
