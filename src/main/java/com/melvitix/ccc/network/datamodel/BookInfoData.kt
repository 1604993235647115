/*
 * Holds a book's detail fields; is_collected is the only var, so it alone can be changed after
 * construction.
 */
package com.melvitix.ccc.network.datamodel

/**
 * Only update_cycle, brief, lastReadChapter and yt_link can be null, and the member list fields
 * are non-null.
 */
data class BookInfoData(
        val author:List<Author>,
        val banner_font_color: Int,
        val `class`: Int,
        val completed: Int,
        val description: String,
        val id: Int,
        val image1: String,
        val image2: String,
        val image3: String,
        val image4: String,
        var is_collected: Int,
        val main_color: String,
        val name: String,
        val share_link: String,
        val status: Int,
        val tags: List<Tag>,
        val type: Type,
        val updated_at: String,
        val update_cycle:String?,
        val brief:String?,
        val publisher:List<Publisher>,
        val open_donate: Int,
        val serial: Int,
        val lastReadChapter: BookLastReadChapter?,
        val yt_link : String?
)
