/*
 * Holds the same member fields as Member, without Parcelable support.
 */
package com.melvitix.ccc.network.datamodel

data class MemberData (
    val avatar: String?,
    val id: Long,
    val nickname: String,
    val name: String? = nickname,
    val achievement: UserAchievementData?,
)
