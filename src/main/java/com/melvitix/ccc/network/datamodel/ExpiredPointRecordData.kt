/*
 * Models one expired-point record, with a nested class describing the point type it belongs to;
 * @SerializedName maps snake_case JSON keys to properties.
 */
package com.melvitix.ccc.network.datamodel

import com.google.gson.annotations.SerializedName

data class ExpiredPointRecordData(
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("expired_point_type")
    val expiredPointType: ExpiredPointType,
    val point: String,
    val total: Int,
    val type: String,
    val order_no:String?,
    val name:String?
) {
    data class ExpiredPointType(
        @SerializedName("end_at")
        val endAt: String?,
        val id: Int?,
        @SerializedName("is_valid")
        val isValid: Boolean?,
        val name: String?,
        @SerializedName("start_at")
        val startAt: String?,
        val status: String?,
        val icon: String?
    )
}
