/*
 * Notification list entry whose snake_case property names match the JSON keys directly, so no
 * SerializedName is needed; isSelected, reply and the name fields are mutable.
 */
package com.melvitix.ccc.network.datamodel

data class NotificationListData(
    val id: Int,
    val title: String,
    val is_readed: Int,
    val book: Int,
    val created_at: String,
    var isSelected: Boolean = false,
    var reply: Int?,
    var type: String?,
    var chapter_name: String?,
    var book_name: String?,
    var special_topic_name:String?
)
