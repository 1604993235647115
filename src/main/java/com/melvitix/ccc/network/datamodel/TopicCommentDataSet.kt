/*
 * Holds one topic comment and can be passed wherever ICommendData is expected.
 */
package com.melvitix.ccc.network.datamodel

data class TopicCommentDataSet(
    val content: String,
    val created_at: String,
    val id: Int,
    val parent: Int,
    val special_topics: SpecialTopics
):ICommendData
