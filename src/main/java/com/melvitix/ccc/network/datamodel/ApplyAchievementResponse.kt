/*
 * Holds a reply envelope carrying only a numeric code and message, with no payload.
 */
package com.melvitix.ccc.network.datamodel

data class ApplyAchievementResponse(
    val code: Int,
    val message: String,
)
