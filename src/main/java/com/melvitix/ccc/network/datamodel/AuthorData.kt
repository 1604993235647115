/*
 * Short author summary; name falls back to nickname when not given.
 */
package com.melvitix.ccc.network.datamodel

data class AuthorData(
    val avatar: String?,
    val id: Long,
    val nickname: String,
    val name: String? = nickname
)
