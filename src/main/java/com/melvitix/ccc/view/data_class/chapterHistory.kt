/*
 * Pairs a book id with a list of chapter ids.
 */
package com.melvitix.ccc.view.data_class

data class chapterHistory(
    val bookId:Int,
    val chapterIds:List<Int>
)
