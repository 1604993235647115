/*
 * Gson model for an envelope holding a numeric code, a message and a data object that wraps a
 * single nested type record.
 */
package com.melvitix.ccc.network.datamodel

import com.google.gson.annotations.SerializedName

data class TopicContentHeaderResponse(
    val code: Int,
    @SerializedName("data")
    val data: Data,
    val message: String
) {
    data class Data(
        val type: Type
    ) {
        /**
         * Property names match the JSON keys, except updatedAt, which Gson reads from updated_at.
         */
        data class Type(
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
