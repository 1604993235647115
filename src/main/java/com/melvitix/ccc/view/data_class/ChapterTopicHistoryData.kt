/*
 * Pairs an id with a flag that tells whether it belongs to a chapter.
 */
package com.melvitix.ccc.view.data_class

data class ChapterTopicHistoryData(val isChapter: Boolean, val id: Int)
