/*
 * Wraps a book reply: a numeric code, a CollectBookData payload and message text.
 */
package com.melvitix.ccc.network.datamodel

data class CollectBookResponse(
    val code: Int,
    val data: CollectBookData,
    val message: String
)
