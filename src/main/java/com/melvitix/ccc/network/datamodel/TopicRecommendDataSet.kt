/*
 * Holds one recommended special topic, usable wherever IRecommendData is expected.
 */
package com.melvitix.ccc.network.datamodel

data class TopicRecommendDataSet(
    val created_at: String,
    val id: Int,
    val special_topics: SpecialTopicsDataSet
) : IRecommendData
