/*
 * Carries a status code, a message and a nested payload holding an id, a reason and a comment id.
 */
package com.melvitix.ccc.network.datamodel

import com.google.gson.annotations.SerializedName

data class DeleteAccountConfirmResponse(
    val code: Int,
    @SerializedName("data")
    val data: Data,
    val message: String
) {
    /**
     * Gson's SerializedName maps the JSON key comment_id onto the camel-case commentId property.
     */
    data class Data(
        @SerializedName("comment_id")
        val commentId: Int,
        val id: Int,
        val reason: String
    )
}
