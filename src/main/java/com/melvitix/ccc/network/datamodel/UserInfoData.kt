/*
 * Carries a user's profile, contact, verification, balance, notification and progress fields in
 * one immutable value. Nullable types mark fields that may be absent, such as avatar, level, exp,
 * next_level or nearst.
 */
package com.melvitix.ccc.network.datamodel

data class UserInfoData(
    val admin_status: Int, val admin_type: Int?, val avatar: String?, val birthday: String?,
    val coin: Int, val email: String, val email_verified_at: String, val gender: String?,
    val id: Long, val mail: Mail, val mobile: String?, val mobile_verified_at: String?,
    val name: String?, val nickname: String, val notification: Notification, val point: Int,
    val user_status: Int, val user_type: Int, val achievement: UserAchievementData?,
    val level: Int?, val exp:Int?, val next_level: NextLevelData?,
    val nearst: NearstMissionData?,
    val reply_notification_setting: Int?
) {
}
