/*
 * Pairs a search tag's integer id with its name.
 */
package com.melvitix.ccc.network.datamodel

data class SearchTagData(
    val id: Int,
    val name: String
)
