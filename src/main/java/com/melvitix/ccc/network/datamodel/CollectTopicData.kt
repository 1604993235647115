/*
 * Pairs a list of collected topic entries with a separate total Int count.
 */
package com.melvitix.ccc.network.datamodel

data class CollectTopicData(
    val data: List<CollectTopicDataSet>,
    val total: Int
)
