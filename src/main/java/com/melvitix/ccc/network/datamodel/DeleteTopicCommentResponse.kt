/*
 * Pairs a numeric code with a message; it carries no data payload.
 */
package com.melvitix.ccc.network.datamodel

data class DeleteTopicCommentResponse(
        val code: Int,
        val message: String,
)
