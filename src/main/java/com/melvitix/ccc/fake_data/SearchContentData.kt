/*
 * Pairs an integer id with a string of content.
 */
package com.melvitix.ccc.fake_data

data class SearchContentData(
    val id: Int,
    val content: String
)
