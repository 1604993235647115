/*
 * Describes one ranked entry with its author list, three image strings, type codes and an optional
 * brief.
 */
package com.melvitix.ccc.network.datamodel

/**
 * is_collected is the only var, so the collected flag can change after construction; the class
 * field needs backticks because class is a Kotlin keyword.
 */
data class RankingDataSet(
    val author: List<RankingAuthor>,
    val `class`: Int,
    val description: String,
    val id: Int,
    val image1: String,
    val image2: String,
    val image3: String,
    var is_collected: Int,
    val name: String,
    val type: Int,
    val brief: String?
)
