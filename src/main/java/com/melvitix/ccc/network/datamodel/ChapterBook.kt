/*
 * Book summary with an id, name, status and three image strings, nested in each comment entry.
 */
package com.melvitix.ccc.network.datamodel

data class ChapterBook(
    val id: Int,
    val image1: String,
    val image2: String,
    val image3: String,
    val name: String,
    val status: Int
)
