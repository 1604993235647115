/*
 * One reply entry whose content and status are var, so holders can change them in place; last is
 * null unless given.
 */
package com.melvitix.ccc.network.datamodel

data class ReplyDataSet(
    var content: String,
    val created_at: String,
    val id: Int,
    val member: ReplyMember,
    var status: Int,
    val last:Int? = null
)
