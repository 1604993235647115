/*
 * Holds one announcement, with field names matching the JSON keys directly, including online_at.
 */
package com.melvitix.ccc.network.datamodel

data class Announcement(
    val description: String,
    val id: Int,
    val online_at: String,
    val title: String,
    val type_name: String
)
