/*
 * Holds a response with a code, a message and a page of articles.
 */
package com.melvitix.ccc.network.datamodel

import com.google.gson.annotations.SerializedName

data class TopicAndColumnContentDataResponse(
    val code: Int,
    @SerializedName("data")
    val data: Data,
    val message: String

){
    /**
     * Holds the article list with its total; the annotation repeats the property name.
     */
    data class Data(
        @SerializedName("data")
        val data: List<TopicAndColumnArticles>,
        val total: Int
    )
}
