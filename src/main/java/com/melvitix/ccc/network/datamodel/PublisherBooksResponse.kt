/*
 * Wraps PublisherBooksData together with an integer code and a message string.
 */
package com.melvitix.ccc.network.datamodel

data class PublisherBooksResponse (
    val code: Int,
    val data: PublisherBooksData,
    val message: String
)
