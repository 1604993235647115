/*
 * Wraps the six-list search data together with an integer code and a message string.
 */
package com.melvitix.ccc.network.datamodel

data class SearchOptionResponse(
    val code: Int,
    val `data`: SearchOptionData,
    val message: String
)
