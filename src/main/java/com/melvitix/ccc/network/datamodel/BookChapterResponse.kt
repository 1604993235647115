/*
 * Wraps a non-null BookChapterData with an integer code and a message string.
 */
package com.melvitix.ccc.network.datamodel

data class BookChapterResponse(
    val code: Int,
    val data: BookChapterData,
    val message: String
)
