/*
 * Pairs a list of recommendation entries with a separate integer total.
 */
package com.melvitix.ccc.network.datamodel

data class ChapterRecommendData(
    val data: List<ChapterRecommendDataSet>,
    val total: Int
)
