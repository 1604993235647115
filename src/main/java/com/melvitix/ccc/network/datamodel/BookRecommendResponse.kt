/*
 * Wraps a BookRecommendData payload with an Int code and a message.
 */
package com.melvitix.ccc.network.datamodel

data class BookRecommendResponse(
    val code: Int,
    val data: BookRecommendData,
    val message: String
)
