/*
 * Wraps HotCommentData with an Int code and a message, and its data is declared non-nullable.
 */
package com.melvitix.ccc.network.datamodel

data class HotCommentResponse (
	val code: Int,
	val data: HotCommentData,
	val message: String
)
