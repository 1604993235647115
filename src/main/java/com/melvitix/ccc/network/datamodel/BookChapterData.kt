/*
 * Pairs a list of ChapterDataSet entries with an integer completed field.
 */
package com.melvitix.ccc.network.datamodel

data class BookChapterData (
    val chapters: List<ChapterDataSet>,
    val completed: Int

)
