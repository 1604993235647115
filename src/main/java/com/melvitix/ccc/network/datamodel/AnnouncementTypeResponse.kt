/*
 * Holds a reply envelope whose payload is a list of Type entries, plus code and message.
 */
package com.melvitix.ccc.network.datamodel

data class AnnouncementTypeResponse(
    val code: Int,
    val data: List<Type>,
    val message: String
)
