/*
 * Maps a nested JSON reply for Gson. An envelope with code and message wraps Data, which holds
 * Article items and a total count. Data may also hold a New block, which pairs NewArticle items
 * with a header.
 */
package com.melvitix.ccc.network.datamodel

import com.google.gson.annotations.SerializedName

data class ArticleColumnResponse(
    val code: Int = 0,
    @SerializedName("data")
    val `data`: Data,
    val message: String
) {
    /**
     * new is nullable, so a reply without that block still parses.
     */
    data class Data(
        @SerializedName("data")
        val `data`: List<Article>,
        val new: New?,
        val total: Int,
    ) {
        data class Article(
            val author: String,
            val description: String,
            val id: Int,
            val image1: String,
            val image2: String,
            val image3: String,
            val name: String,
            val type: Int,
            @SerializedName("updated_at")
            val updatedAt: String,
        )
    }

    /**
     * The header is read from the JSON key "type" into newHeader.
     */
    data class New(
        @SerializedName("data")
        val `data`: List<NewArticle>,
        @SerializedName("type")
        val newHeader: NewHeader,
    ) {
        /**
         * Has the same fields as Article except author, which here is a list of strings.
         */
        data class NewHeader(
            val author: List<String>,
            val description: String,
            val id: Int,
            val image1: String,
            val image2: String,
            val image3: String,
            val name: String,
            val type: Int,
            @SerializedName("updated_at")
            val updatedAt: String
        )
    }
}
