/*
 * Pairs a list of CommentDataSet entries with a total held separately from the list's size.
 */
package com.melvitix.ccc.network.datamodel

data class HotCommentData (
	val data: List<CommentDataSet>,
	val total: Int
)
