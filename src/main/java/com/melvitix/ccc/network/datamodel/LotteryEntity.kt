/*
 * Gson model of a lottery's details, nested in LotteryData; every timestamp is a nullable raw
 * string, so callers must null-check and parse it.
 */
package com.melvitix.ccc.network.datamodel

import com.google.gson.annotations.SerializedName

data class LotteryEntity(
    val content: String?,
    val description: String?,
    @SerializedName("drawing_at")
    val drawingAt: String?,
    val id: Int,
    val name: String?,
    @SerializedName("offline_at")
    val offlineAt: String?,
    @SerializedName("online_at")
    val onlineAt: String?,
    @SerializedName("send_at")
    val sendAt: String?
)
