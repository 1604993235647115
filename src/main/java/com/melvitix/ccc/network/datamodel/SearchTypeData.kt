/*
 * Pairs a search type's integer id with its name, in the same shape as the tag record.
 */
package com.melvitix.ccc.network.datamodel

data class SearchTypeData(
    val id: Int,
    val name: String
)
