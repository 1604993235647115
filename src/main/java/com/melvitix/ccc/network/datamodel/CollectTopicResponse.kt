/*
 * Wraps a topic reply: a numeric code, a CollectTopicData payload and message text.
 */
package com.melvitix.ccc.network.datamodel

data class CollectTopicResponse(
    val code: Int,
    val data: CollectTopicData,
    val message: String
)
