/*
 * Models, for Gson, the JSON envelope of a topic listing: code and message wrap a Data object
 * holding TopicItem entries, a total count and an optional New block.
 */
package com.melvitix.ccc.network.datamodel

import com.google.gson.annotations.SerializedName

data class ArticleTopicResponse(
    val code: Int,
    @SerializedName(value = "data")
    val data: Data,
    val message: String
) {
    data class Data(
        @SerializedName(value = "data")
        val `data`: List<TopicItem>,
        val new: New?,
        val total: Int
    )

    data class TopicItem(
        val id: Int,
        val image1: String,
        val image2: String,
        val image3: String,
        val name: String,
        val type: Int,
        @SerializedName(value = "updated_at")
        val updatedAt: String
    )

    data class New(
        @SerializedName(value = "data")
        val `data`: List<NewArticle>,
        @SerializedName("type")
        val newHeader: NewHeader
    ) {
        data class NewHeader(
            val id: Int,
            val image1: String,
            val image2: String,
            val image3: String,
            val name: String,
            val type: Int,
            @SerializedName(value = "updated_at")
            val updatedAt: String
        )
    }


}
