/*
 * Holds a list of topic summaries together with an integer total.
 */
package com.melvitix.ccc.network.datamodel

data class TopicListData(
    val data: List<TopicListDataSet>,
    val total: Int
)
