/*
 * Holds TopicRecommendDataSet entries and an integer total, shaped like TopicListData.
 */
package com.melvitix.ccc.network.datamodel

data class TopicRecommendData(
    val data: List<TopicRecommendDataSet>,
    val total: Int
)
