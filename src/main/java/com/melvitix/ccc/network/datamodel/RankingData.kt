/*
 * Wraps a list of ranked entries together with a separate total count.
 */
package com.melvitix.ccc.network.datamodel

data class RankingData(
    val data: List<RankingDataSet>,
    val total: Int
)
