/*
 * Holds a reply envelope pairing a numeric code and message with an AnnouncementData payload.
 */
package com.melvitix.ccc.network.datamodel

data class AnnouncementResponse(
    val code: Int,
    val data: AnnouncementData,
    val message: String
)
