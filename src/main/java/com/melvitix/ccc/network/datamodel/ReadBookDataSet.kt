/*
 * Describes one book in a read list, with optional last-read time and share link; it implements
 * IReadData so it can be passed wherever that type is expected.
 */
package com.melvitix.ccc.network.datamodel

data class ReadBookDataSet(
    val id: Int,
    val image1: String,
    val image2: String,
    val image3: String,
    val is_new: Int,
    val name: String,
    val time_left: Int,
    val type: Int,
    val last_readed_at: String?,
    val share_link: String?
) : IReadData
