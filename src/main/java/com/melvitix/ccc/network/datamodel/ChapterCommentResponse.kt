/*
 * Wraps ChapterCommentData with the same code and message pair that the other responses use.
 */
package com.melvitix.ccc.network.datamodel

data class ChapterCommentResponse(
    val code: Int,
    val data: ChapterCommentData,
    val message: String
)
