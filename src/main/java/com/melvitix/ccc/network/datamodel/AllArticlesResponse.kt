/*
 * Models an article-list JSON response parsed with Gson, where a code and message wrap an
 * AllArticles page holding an optional author, the article entries and a total count.
 */
package com.melvitix.ccc.network.datamodel

import com.google.gson.annotations.SerializedName

data class AllArticlesResponse(
    val code: Int,
    val data: AllArticles,
    val message: String
) {
    data class AllArticles(
        val author: Author?,
        val data: List<Data>,
        val total: Int
    ) {
        /**
         * SerializedName maps snake_case JSON keys to these camelCase fields, and isCollected is a
         * var, so it can be changed after parsing.
         */
        data class Data(
            val author: List<String>,
            val description: String,
            val id: Int,
            val image1: String,
            val image2: String,
            val image3: String,
            @SerializedName("is_collected")
            var isCollected: Int,
            @SerializedName("like_count")
            val likeCount: Int?,
            @SerializedName("online_at")
            val onlineAt: String,
            val title: String,
            @SerializedName("type_name")
            val typeName: String?
        )

        data class Author(
            val avatar: String,
            val description: String,
            val id: Long,
            val name: String,
            val nickname: String
        )
    }
}
