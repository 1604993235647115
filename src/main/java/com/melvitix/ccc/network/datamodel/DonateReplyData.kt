/*
 * Reply entry whose member, unlike DonateBookData's, is never null.
 */
package com.melvitix.ccc.network.datamodel

data class DonateReplyData(
    val content: String,
    val created_at: String,
    val id:Int,
    val member: MemberData
)
