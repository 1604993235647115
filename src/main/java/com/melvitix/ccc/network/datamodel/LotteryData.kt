/*
 * Gson model of one lottery record for a user; @SerializedName maps the server's snake_case keys,
 * and isCollapse is an extra client-side display flag.
 */
package com.melvitix.ccc.network.datamodel

import com.google.gson.annotations.SerializedName

data class LotteryData(
    @SerializedName("created_at")
    val createdAt: String?,
    val id: Int,
    @SerializedName("is_readed")
    var isReaded: Int?,
    @SerializedName("lottery_entity")
    val lotteryEntity: LotteryEntity?,
    @SerializedName("lottery_id")
    val lotteryId: Int,
    @SerializedName("updated_at")
    val updatedAt: String?,
    @SerializedName("user_id")
    val userId: Long?,

    // 摺疊
    var isCollapse: Boolean = true
)
