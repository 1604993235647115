/*
 * Pairs a BookStatsData payload with an Int code and a message string.
 */
package com.melvitix.ccc.network.datamodel

data class BookStatsResponse(
    val code: Int,
    val data: BookStatsData,
    val message: String
)
