/*
 * Wraps LikeCommentData with a code and message, and its data may be null.
 */
package com.melvitix.ccc.network.datamodel

data class LikeCommentResponse (
        val code: Int,
        val data: LikeCommentData?,
        val message: String
)
