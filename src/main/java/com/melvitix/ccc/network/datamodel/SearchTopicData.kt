/*
 * Describes one special topic in search results by integer id, title and description.
 */
package com.melvitix.ccc.network.datamodel

data class SearchTopicData(
    val description: String,
    val id: Int,
    val title: String
)
