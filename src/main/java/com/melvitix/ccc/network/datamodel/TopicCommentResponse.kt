/*
 * Pairs a status code and message with a TopicCommentData page.
 */
package com.melvitix.ccc.network.datamodel

data class TopicCommentResponse(
    val code: Int,
    val data: TopicCommentData,
    val message: String
)
