/*
 * One donation record. Member is nullable, so readers must handle its absence.
 */
package com.melvitix.ccc.network.datamodel

data class DonateBookData (
    val coin: Int,
    val comment_id:Int,
    val content:String,
    val created_at: String,
    val id:Int,
    val member: MemberData?,
)
