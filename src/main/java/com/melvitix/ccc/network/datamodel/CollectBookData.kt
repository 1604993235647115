/*
 * Pairs a list of collected-book entries with a separate integer total.
 */
package com.melvitix.ccc.network.datamodel

data class CollectBookData(
    val data: List<CollectBookDataSet>,
    val total: Int
)
