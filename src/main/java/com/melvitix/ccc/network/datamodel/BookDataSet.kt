/*
 * Detailed book record with authors and a Type; is_collected and like_count are var, so both can
 * change in place.
 */
package com.melvitix.ccc.network.datamodel

data class BookDataSet(
    val author: List<Author>,
    val description: String,
    val id: Int,
    val image1: String,
    val image2: String,
    val image3: String,
    var is_collected: Int,
    var like_count: Int,
    val name: String,
    val read_count: Int,
    val type: Type,
    val updated_at: String?,
    val is_new: Int,
    val brief: String?
)
