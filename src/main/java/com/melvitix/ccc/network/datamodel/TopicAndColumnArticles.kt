/*
 * Holds one article from a topic or column listing, and maps the snake_case keys created_at,
 * is_collected and online_at to camelCase properties.
 */
package com.melvitix.ccc.network.datamodel

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields by reflection, so these non-null types are not enforced when a key is absent.
 */
data class TopicAndColumnArticles(
    val author: List<String>,
    @SerializedName("created_at")
    val createdAt: String,
    val description: String,
    val id: Int,
    val image1: String,
    val image2: String,
    val image3: String,
    @SerializedName("is_collected")
    val isCollected: Int,
    @SerializedName("online_at")
    val onlineAt: String,
    val title: String
)
