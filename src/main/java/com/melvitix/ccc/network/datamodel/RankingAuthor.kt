/*
 * Holds one author of a ranked entry; when name is left out of the constructor call, it takes the
 * nickname value.
 */
package com.melvitix.ccc.network.datamodel

data class RankingAuthor(
    val id: Long,
    val nickname: String,
    val name: String? = nickname
)
