/*
 * Carries one voting item's result as Gson parses it, mapping snake_case keys via SerializedName.
 */
package com.melvitix.ccc.network.datamodel

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable, so absent JSON keys stay null.
 */
data class VoteResultItem(
    val description: String?,
    val image1: String?,
    @SerializedName("is_vote")
    val isVote: Int?,
    @SerializedName("item_id")
    val itemId: Int?,
    val name: String?,
    @SerializedName("vote_count")
    val voteCount: Int?,
    @SerializedName("vote_percentage")
    val votePercentage: String?
)
