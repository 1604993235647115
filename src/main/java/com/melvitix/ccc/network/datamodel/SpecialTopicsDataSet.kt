/*
 * Immutable topic record; is_collected and status are plain Int codes, and online_at stays an
 * unparsed string.
 */
package com.melvitix.ccc.network.datamodel

data class SpecialTopicsDataSet(
    val description: String,
    val id: Int,
    val image1: String,
    val image2: String,
    val is_collected: Int,
    val like_count: Int,
    val online_at: String,
    val status: Int,
    val title: String
)
