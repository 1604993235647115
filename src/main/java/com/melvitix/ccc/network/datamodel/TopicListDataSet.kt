/*
 * Summary of one topic; is_collected is a var, so it can be changed in place.
 */
package com.melvitix.ccc.network.datamodel

data class TopicListDataSet(
    val description: String,
    val id: Int,
    val image1: String,
    val image2: String,
    var is_collected: Int,
    val title: String,
    val online_at: String?,
    val author: String
)
