/*
 * Gson models for an article detail response: a code and message wrap a Data object holding the
 * body, flags, authors, tags, related articles and optional previous and next neighbours.
 */
package com.melvitix.ccc.network.datamodel

import com.google.gson.annotations.SerializedName

data class ArticleContentResponse(
    val code: Int, @SerializedName("data") val data: Data, val message: String
) {
    data class Data(
        val alt: String?,
        val article: List<Article>,
        val author: List<Author>,
        val book: List<Book>?,
        val content: String,
        val description: String,
        val id: Int,
        val image1: String,
        val image2: String,
        @SerializedName("is_collected") val isCollected: Int,
        @SerializedName("is_like") val isLike: Int,
        val prev: PrevNextArticle?,
        val next: PrevNextArticle?,
        @SerializedName("online_at") val onlineAt: String,
        @SerializedName("share_link") val shareLink: String,
        val tag: List<Tag>,
        val title: String,
        val type: String
    )

    data class PrevNextArticle(
        val id: Int, val title: String, val image1: String, val image2: String, val image3: String
    )

    /**
     * Unlike the other fields, isCollected is a var, so a related article's collected flag can be
     * changed in place after parsing.
     */
    data class Article(
        val id: Int,
        val image1: String,
        val image2: String,
        val image3: String,
        val title: String,
        val type: String,
        @SerializedName("type_name") val typeName: String,
        @SerializedName("is_collected") var isCollected: Int,
    )

    data class Author(
        val id: Long, val name: String
    )

    data class Tag(
        val id: Int, val name: String
    )
}
