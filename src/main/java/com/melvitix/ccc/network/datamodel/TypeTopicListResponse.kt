/*
 * Reply envelope whose payload is a list of TopicListDataSet entries.
 */
package com.melvitix.ccc.network.datamodel

data class TypeTopicListResponse(
    val code: Int,
    val data: List<TopicListDataSet>,
    val message: String
)
