/*
 * Combines book and chapter purchase info; the next and previous chapter default to null when not
 * supplied.
 */
package com.melvitix.ccc.network.datamodel

data class ChapterData(
    val book: BookPurchaseInfo,
    val chapter: ChapterPurchaseInfo,
    val nextChapter: NextLastChapterData? = null,
    val prevChapter: NextLastChapterData? = null
)
