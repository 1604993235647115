/*
 * Envelope pairing a status code and message with a TopicListData payload.
 */
package com.melvitix.ccc.network.datamodel

data class TopicListResponse(
    val code: Int,
    val data: TopicListData,
    val message: String
)
