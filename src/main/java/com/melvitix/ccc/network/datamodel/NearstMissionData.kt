/*
 * Describes a mission and its experience value; most fields are nullable.
 */
package com.melvitix.ccc.network.datamodel

data class NearstMissionData(
    val count: Int?,
    val exp: Int,
    val id: Int,
    val name: String?,
    val note: String?,
    val type: String?
)
