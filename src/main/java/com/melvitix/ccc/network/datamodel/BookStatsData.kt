/*
 * Holds six Int statistics, with donations kept as both a count and a total.
 */
package com.melvitix.ccc.network.datamodel

data class BookStatsData(
    val collect_count: Int,
    val comment_count: Int,
    val donate_count: Int,
    val donate_total: Int,
    val like_count: Int,
    val read_count: Int
)
