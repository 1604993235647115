/*
 * Article summary with three image fields. Gson maps two snake_case JSON keys onto camelCase
 * properties.
 */
package com.melvitix.ccc.network.datamodel

import com.google.gson.annotations.SerializedName

data class NewArticle(
    val author: List<String>,
    val description: String,
    val id: Int,
    val image1: String,
    val image2: String,
    val image3: String,
    @SerializedName("is_collected")
    val isCollected: Int,
    val title: String,
    @SerializedName("updated_at")
    val updatedAt: String
)
