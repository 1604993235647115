/*
 * Holds one donation record: coin amount, content, nullable member and its replies.
 */
package com.melvitix.ccc.network.datamodel

data class BookDonateData(
    val anonymous: Int,
    val coin: Int,
    val content: String,
    val created_at: String,
    val id: Int,
    val member: MemberData?,
    val reply: List<DonateReplyData>
)
