/*
 * Author of a reply: when the constructor gets no name it copies nickname, and achievement may be
 * null.
 */
package com.melvitix.ccc.network.datamodel

data class ReplyMember(
    val avatar: String,
    val id: Long,
    val nickname: String,
    val name: String? = nickname,
    val achievement: UserAchievementData?
)
