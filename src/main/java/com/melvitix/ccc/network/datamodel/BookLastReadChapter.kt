/*
 * Holds the one non-null chapter that BookInfoData carries as lastReadChapter.
 */
package com.melvitix.ccc.network.datamodel

data class BookLastReadChapter(
    val chapter: ChapterDataSet
)
