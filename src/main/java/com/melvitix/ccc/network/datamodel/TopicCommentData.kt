/*
 * Holds a list of topic comments together with their total count.
 */
package com.melvitix.ccc.network.datamodel

data class TopicCommentData(
    val data: List<TopicCommentDataSet>,
    val total: Int
)
