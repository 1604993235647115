/*
 * Holds a vote-result JSON response as Gson reads it: an envelope with code, message and a data
 * payload, which nests the previous, next and current vote activities and the list of result
 * items. Every property is nullable, so a missing key becomes null rather than breaking Kotlin's
 * non-null guarantees, since Gson fills fields by reflection.
 */
package com.melvitix.ccc.network.datamodel

import com.google.gson.annotations.SerializedName

data class VoteResultDataSet(
    val code: Int?,
    val data: VoteResultData?,
    val message: String?
) {
    data class VoteResultData(
        @SerializedName("last_vote_activity")
        val lastVoteActivity: LastVoteActivity?,
        @SerializedName("next_vote_activity")
        val nextVoteActivity: LastVoteActivity?,
        @SerializedName("vote_activity")
        val voteActivity: VoteActivity?,
        @SerializedName("vote_items")
        val voteItems: List<VoteResultItem>?
    ) {
        /**
         * Describes a full activity record; the next activity reuses this same shape, so both keys
         * are read into identical fields.
         */
        data class LastVoteActivity(
            @SerializedName("created_at")
            val createdAt: String?,
            val creator: Long?,
            @SerializedName("deleted_at")
            val deletedAt: Any?,
            val description: String?,
            @SerializedName("each_vote_count")
            val eachVoteCount: Int?,
            val id: Int?,
            val image1: String?,
            val image2: String?,
            val image3: String?,
            @SerializedName("is_peaked")
            val isPeaked: Int?,
            @SerializedName("is_show")
            val isShow: Int?,
            @SerializedName("last_editor")
            val lastEditor: Long?,
            @SerializedName("offline_at")
            val offlineAt: String?,
            @SerializedName("online_at")
            val onlineAt: String?,
            val status: VoteStatus?,
            val title: String?,
            val type: VoteType?,
            @SerializedName("updated_at")
            val updatedAt: String?,
            @SerializedName("vote_multiple")
            val voteMultiple: Int?
        )

        /**
         * A smaller activity view than LastVoteActivity, with status read as a plain Int rather
         * than VoteStatus.
         */
        data class VoteActivity(
            val description: String?,
            val id: Int?,
            val image1: String?,
            val image2: String?,
            @SerializedName("offline_at")
            val offlineAt: String?,
            @SerializedName("online_at")
            val onlineAt: String?,
            val status: Int?,
            val title: String?,
            val type: VoteType?,
            @SerializedName("each_vote_count")
            val eachVoteCount: Int?
        )
    }
}
