/*
 * Holds a point type's fields as Gson reads them from JSON, with @SerializedName mapping
 * snake_case keys onto camelCase properties.
 */
package com.melvitix.ccc.network.datamodel

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so callers must handle absent keys.
 */
data class ExpirePointData(
    val description: String?,
    @SerializedName("end_at")
    val endAt: String?,
    val icon: String?,
    val id: Int?,
    @SerializedName("is_valid")
    val isValid: Boolean?,
    val name: String?,
    @SerializedName("start_at")
    val startAt: String?,
    val status: String?,
    @SerializedName("total_points")
    val totalPoints: Int?
)
