/*
 * One topic category, pairing a numeric id with its display name.
 */
package com.melvitix.ccc.network.datamodel

data class TopicTypeData(
    val id: Int,
    val name: String
)
