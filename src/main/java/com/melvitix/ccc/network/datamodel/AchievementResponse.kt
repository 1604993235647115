/*
 * Wraps the list of achievements with an Int code and a message string.
 */
package com.melvitix.ccc.network.datamodel

data class AchievementResponse(val code: Int, val data: List<AchievementData>,
                               val message: String)
