/*
 * Per-user counts of collects, comments, likes and reads, with an id.
 */
package com.melvitix.ccc.network.datamodel

data class UserStatisticData(
    val collect_count: Int,
    val comment_count: Int,
    val id: Long,
    val like_count: Int,
    val read_count: Int
) {
}
