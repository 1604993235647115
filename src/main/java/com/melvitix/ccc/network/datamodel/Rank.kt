/*
 * Groups ranked entries into four separate lists, named collect, read, buy and donate.
 */
package com.melvitix.ccc.network.datamodel

data class Rank(
    val collect: List<RankingDataSet>,
    val read: List<RankingDataSet>,
    val buy: List<RankingDataSet>,
    val donate: List<RankingDataSet>
)
