/*
 * Immutable like outcome with a success flag, the target id and the resulting like state.
 */
package com.melvitix.ccc.view.data_class

data class LikeResult (
    val isSuccess : Boolean,
    val id : Int,
    val isLike : Boolean
)
