/*
 * One announcement search result with id, title, description and online_at, which is kept as a
 * string.
 */
package com.melvitix.ccc.network.datamodel

data class SearchAnnouncementData(
    val description: String,
    val id: Int,
    val online_at: String,
    val title: String
)
