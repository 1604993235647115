/*
 * Reply envelope carrying the list of topic categories with code and message.
 */
package com.melvitix.ccc.network.datamodel

data class TopicTypeResponse(
    val code: Int,
    val data: List<TopicTypeData>,
    val message: String
)
