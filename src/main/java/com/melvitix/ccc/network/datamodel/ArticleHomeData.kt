/*
 * Holds the article home screen's JSON response as Gson-bound data classes: a top-level object
 * carries banners, templates and optional topic entries, and each template groups cards with a
 * list of articles. @SerializedName maps snake_case JSON keys onto camelCase properties.
 */
package com.melvitix.ccc.network.datamodel

import com.google.gson.annotations.SerializedName
import com.melvitix.ccc.R

/**
 * topics is the only nullable list here, so callers must check it before use.
 */
data class ArticleHomeData(
    val banner: List<Banner>,
    val templates: List<Template>,
    val topics: List<ArticleHomeLatestData>?
) {
    data class Banner(
        val content: String,
        val id: Int,
        val image1: String,
        val image2: String,
        val image3: String?,
        val title: String,
        val type: String,
        val value: String
    )

    /**
     * type is an Int here, while Banner, Card and ArticleData carry type as a String.
     */
    data class Template(
        val cards: List<Card>,
        val list: List<ArticleData>,
        val title: String,
        val type: Int
    ) {
        /**
         * isCollected is a var, so a caller can change an article's collected state in place
         * without rebuilding the object.
         */
        data class ArticleData(
            @SerializedName("class") val classX: String?,
            val description: String,
            @SerializedName("display_at") val displayAt: String,
            @SerializedName("hide_at") val hideAt: String?,
            val image1: String,
            val image2: String,
            val image3: String,
            @SerializedName("is_collected") var isCollected: Int,
            @SerializedName("is_display") val isDisplay: Int,
            val name: String,
            @SerializedName("offline_at") val offlineAt: String?,
            @SerializedName("online_at") val onlineAt: String,
            val type: String,
            val value: String
        )

        /**
         * The nullable name, image1 and image2 each have a matching use_default_* Int flag.
         */
        data class Card(
            val description: String,
            @SerializedName("display_at") val displayAt: String,
            @SerializedName("hide_at") val hideAt: String?,
            val id: Int,
            val image1: String?,
            val image2: String?,
            @SerializedName("is_display") val isDisplay: Int,
            val name: String?,
            @SerializedName("offline_at") val offlineAt: String?,
            @SerializedName("online_at") val onlineAt: String,
            val sequence: Int,
            val template: Int,
            val type: String,
            @SerializedName("use_default_description") val useDefaultDescription: Int,
            @SerializedName("use_default_image1") val useDefaultImage1: Int,
            @SerializedName("use_default_image2") val useDefaultImage2: Int,
            @SerializedName("use_default_name") val useDefaultName: Int,
            val value: String
        )
    }

    /**
     * Every property is nullable, so each field must be null-checked on read.
     */
    data class ArticleHomeLatestData(
        val author: List<String>?,
        @SerializedName("created_at") val createdAt: String?,
        val description: String?,
        val id: Int?,
        val image1: String?,
        val image2: String?,
        val image3: String?,
        @SerializedName("is_collected") var isCollected: Int?,
        @SerializedName("like_count") val likeCount: Int?,
        @SerializedName("main_type") val mainType: ArticleType?,
        @SerializedName("online_at") val onlineAt: String?,
        val title: String?,
        @SerializedName("type_name") val typeName: String?
    ) {
        enum class ArticleType(val titleId: Int) {
            @SerializedName("1")TOPIC(R.string.article_topic),
            @SerializedName("2")COLUMN(R.string.article_column),
            @SerializedName("3")SPECIAL_REPORT(R.string.article_special_report),
            @SerializedName("4")ACTIVITY_NEWS(R.string.article_activity_news)
        }
    }
}
