/*
 * Groups three non-nullable Book lists under also_buy, history and hot.
 */
package com.melvitix.ccc.network.datamodel

data class BookRecommendData(
    val also_buy: List<Book>,
    val history: List<Book>,
    val hot: List<Book>
)
