/*
 * Reply envelope for topic recommendations: status code, message and non-null payload.
 */
package com.melvitix.ccc.network.datamodel

data class TopicRecommendResponse(
    val code: Int,
    val data: TopicRecommendData,
    val message: String
)
