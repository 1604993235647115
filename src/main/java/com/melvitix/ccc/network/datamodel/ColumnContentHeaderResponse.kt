/*
 * Holds a response body with a numeric code, a message and nested data that wraps one type record;
 * Gson fills updatedAt from the JSON key updated_at, as its annotation names it.
 */
package com.melvitix.ccc.network.datamodel

import com.google.gson.annotations.SerializedName

data class ColumnContentHeaderResponse(
    val code: Int,
    @SerializedName("data")
    val data: Data,
    val message: String
) {
    data class Data(
        val type: Type
    ) {
        data class Type(
            val author: String,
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
