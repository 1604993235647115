/*
 * Describes one vote activity as Gson reads it from snake_case JSON. The @SerializedName
 * annotations map JSON keys whose names differ from the Kotlin properties, and the nested VoteItem
 * list holds the activity's choices.
 */
package com.melvitix.ccc.network.datamodel

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable because Gson fills fields by reflection and leaves any absent key
 * null, whatever the Kotlin type says. Flags such as isPeaked, isShow and isVote arrive as Int,
 * not Boolean, so callers compare numbers. deletedAt is Any?, so Gson picks its runtime type from
 * the JSON value: a string becomes String and a number becomes Double.
 */
data class VoteListData(@SerializedName("created_at")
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
                        @SerializedName("is_vote")
                        val isVote: Int?,
                        @SerializedName("last_editor")
                        val lastEditor: Long?,
                        @SerializedName("offline_at")
                        val offlineAt: String?,
                        @SerializedName("online_at")
                        val onlineAt: String?,
                        val status: VoteStatus?,
                        val title: String?,
                        @SerializedName("total_votes")
                        val totalVotes: Int?,
                        val type: VoteType?,
                        @SerializedName("updated_at")
                        val updatedAt: String?,
                        @SerializedName("vote_items")
                        val voteItems: List<VoteItem>?,
                        @SerializedName("vote_multiple")
                        val voteMultiple: Int?,
) {
    // id is a non-null Int. Because the class has no no-arg constructor, Gson allocates the object
    // directly, so a missing id key yields 0 rather than an error.
    data class VoteItem(
        @SerializedName("created_at")
        val createdAt: String?,
        val creator: Long?,
        @SerializedName("deleted_at")
        val deletedAt: Any?,
        val description: String?,
        val id: Int,
        val image1: String?,
        @SerializedName("last_editor")
        val lastEditor: Long?,
        val name: String?,
        val status: Int?,
        @SerializedName("updated_at")
        val updatedAt: String?,
        @SerializedName("vote_activity")
        val voteActivity: Int?
    )
}
