/*
 * Mail list item whose snake_case field names double as JSON keys; isSelected is local selection
 * state, and from is typed as MailType.
 */
package com.melvitix.ccc.network.datamodel

data class MailListDataSet(
    /** 郵件 Id */
    val id: Int,
    /** 郵件標題*/
    val title: String,
    /** 郵件是否已讀*/
    val is_readed: Int,
    /** 郵件發送日期 */
    val send_at: String,

    var isSelected: Boolean = false,

    val from: MailType,

    val url: String?,

    val content: String?,

    val contact_gm: Int?
)
