/*
 * One achievement record where only id, is_have and is_use are non-null Ints and every other field
 * is a nullable String.
 */
package com.melvitix.ccc.network.datamodel

data class AchievementData(val description: String?, val id: Int,
                           val image: String?, val is_have: Int,
                           val is_use: Int, val name: String?,
                           val note: String?, val rule: String?)
