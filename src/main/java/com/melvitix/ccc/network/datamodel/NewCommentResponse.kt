/*
 * Pairs a numeric status code and message with a list of comment data sets.
 */
package com.melvitix.ccc.network.datamodel

data class NewCommentResponse(
    val code: Int,
    val data: List<CommentDataSet>,
    val message: String
)
