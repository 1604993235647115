/*
 * Reply envelope for a single topic; data is nullable, so callers must handle absence.
 */
package com.melvitix.ccc.network.datamodel

data class TopicResponse(
    val code: Int,
    val data: TopicDataSet?,
    val message: String
)
