/*
 * Holds a reply envelope with a numeric code, a message and one AnnouncementDetail payload.
 */
package com.melvitix.ccc.network.datamodel

data class AnnouncementDetailResponse(
    val code: Int,
    val data: AnnouncementDetail,
    val message: String
)
