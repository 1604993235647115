/*
 * Pairs a Publisher with its list of BookDataSet entries and an integer total.
 */
package com.melvitix.ccc.network.datamodel

data class PublisherBooksData (
    val publisher: Publisher,
    val data: List<BookDataSet>,
    val total : Int
)
