/*
 * Report payload carried by ReportResponse: comment_id and reply_id may be null, while id and
 * reason are always present.
 */
package com.melvitix.ccc.network.datamodel

data class ReplyData(
    val comment_id: Int?,
    val reply_id: Int?,
    val id: Int,
    val reason: String
)
