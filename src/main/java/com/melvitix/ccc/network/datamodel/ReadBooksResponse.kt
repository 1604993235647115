/*
 * Envelope for a read-books reply, pairing a status code and message with the book data.
 */
package com.melvitix.ccc.network.datamodel

data class ReadBooksResponse(
    val code: Int,
    val data: ReadBooksData,
    val message: String
)
