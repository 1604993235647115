/*
 * Wraps an author's paginated book results with status code and message.
 */
package com.melvitix.ccc.network.datamodel

data class AuthorBooksResponse(
    val code: Int,
    val data: AuthorBooksData,
    val message: String
)
