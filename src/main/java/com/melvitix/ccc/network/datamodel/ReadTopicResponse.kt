/*
 * Response envelope with an integer code and a message, wrapping a required ReadTopicData payload.
 */
package com.melvitix.ccc.network.datamodel

data class ReadTopicResponse(
    val code: Int,
    val data: ReadTopicData,
    val message: String
) {
}
