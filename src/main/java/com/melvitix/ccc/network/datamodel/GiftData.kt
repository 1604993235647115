/*
 * Describes one gift with nullable text and time strings, plus a mutable isRuleShowing flag that
 * defaults to false.
 */
package com.melvitix.ccc.network.datamodel

data class GiftData(
    val description: String?,
    val id : Int,
    val name: String?,
    val offline_at: String?,
    val online_at: String?, var isRuleShowing: Boolean = false
)
