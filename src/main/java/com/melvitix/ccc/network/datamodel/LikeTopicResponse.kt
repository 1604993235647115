/*
 * Wraps LikeTopicData with a code and message, and its data may be null.
 */
package com.melvitix.ccc.network.datamodel

data class LikeTopicResponse (
        val code: Int,
        val data: LikeTopicData?,
        val message: String
)
