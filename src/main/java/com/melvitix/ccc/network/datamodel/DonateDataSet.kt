/*
 * One donation entry, linking a coin amount and content to a ChapterBook.
 */
package com.melvitix.ccc.network.datamodel

data class DonateDataSet(
    val id:Int,
    val book: ChapterBook,
    val coin: Int,
    val created_at: String,
    val content: String
)
