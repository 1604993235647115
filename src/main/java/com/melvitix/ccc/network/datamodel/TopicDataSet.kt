/*
 * Gson model for one topic's full record: text, images, integer flags, nullable book and type
 * lists, and optional prev and next entries.
 */
package com.melvitix.ccc.network.datamodel

data class TopicDataSet(
    val author: String,
    val book: List<Book>?,
    val content: String,
    val description: String,
    val id: Int,
    val image1: String,
    val image2: String,
    val is_collected: Int,
    val is_like: Int,
    val online_at: String,
    val share_link: String,
    val title: String,
    val type: List<String>?,
    val alt: String?,
    val prev: NextLastTopicData? = null,
    val next: NextLastTopicData? = null
)
