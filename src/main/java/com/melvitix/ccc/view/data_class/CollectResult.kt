/*
 * Reports whether a collect operation on an id succeeded, along with its isCollect state.
 */
package com.melvitix.ccc.view.data_class

data class CollectResult(val isSuccess: Boolean, val id: Int, val isCollect: Boolean)
