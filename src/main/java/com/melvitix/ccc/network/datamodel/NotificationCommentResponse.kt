/*
 * Gson-mapped response for one comment: a code and message envelope around data holding the
 * comment, its likes and its sub-replies. Every field is nullable, so a key missing from the JSON
 * is left null.
 */
package com.melvitix.ccc.network.datamodel

import com.google.gson.annotations.SerializedName

data class NotificationCommentResponse(
    val code: Int?,
    val data: NotificationCommentData?,
    val message: String?
) {
    data class NotificationCommentData(
        val book: Int?,
        val chapter: Int?,
        val content: String?,
        @SerializedName("created_at")
        val createdAt: String?,
        val id: Int?,
        @SerializedName("is_like")
        val isLike: Int?,
        @SerializedName("like_count")
        val likeCount: Int?,
        val member: Member?,
        val status: Int?,
        @SerializedName("sub_reply")
        val subReply: List<NotificationCommentSubReply>?,
        val user: Long?
    ) {
        /**
         * A sub-reply maps created_at the same way as its parent comment but has no book, chapter
         * or like fields.
         */
        data class NotificationCommentSubReply(
            val content: String?,
            @SerializedName("created_at")
            val createdAt: String?,
            val id: Int?,
            val member: Member?,
            val status: Int?,
            val user: Long?
        )
    }
}
