package com.melvitix.ccc.network.datamodel

/**
 * A tag of a book (BookInfoData.tags): the book page shows its name and opens the tag's book list by id.
 */
data class Tag(
    val id: Int,
    val name: String
)
