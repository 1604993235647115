/*
 * Wraps one BookInfoData with a status code and message.
 */
package com.melvitix.ccc.network.datamodel

data class BookInfoResponse(
    val code: Int,
    val data: BookInfoData,
    val message: String
)
