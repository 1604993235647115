/*
 * Joins a comment's book, chapter, text and timestamp, and implements ICommendData; parent is
 * typed Any, so its shape is not fixed.
 */
package com.melvitix.ccc.network.datamodel

data class ChapterCommentDataSet(
    val book: ChapterBook,
    val chapter: ChapterComment,
    val content: String,
    val created_at: String,
    val id: Int,
    val parent: Any
) : ICommendData
