/*
 * Pairs a chapter number with a mutable list of its ReaderImage items.
 */
package com.melvitix.ccc.view.data_class

data class BookImgs(
    val chapter: Int,
    val imgs: MutableList<ReaderImage>
)
