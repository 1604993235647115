/*
 * Holds a full announcement with its content, where only the two image fields are nullable.
 */
package com.melvitix.ccc.network.datamodel

data class AnnouncementDetail(
    val content: String,
    val description: String,
    val id: Int,
    val image1: String?,
    val image2: String?,
    val online_at: String,
    val title: String,
    val type: Type
)
