/*
 * Holds one image entry: id, an untyped mutable image object, and its width and height.
 */
package com.melvitix.ccc.view.data_class

data class ReaderImage(
    val imgId: Int,
    var img: Any?,
    val width: Int,
    val height: Int
)
