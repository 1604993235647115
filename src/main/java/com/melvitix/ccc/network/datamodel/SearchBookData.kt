/*
 * Holds one book search result: its id, name, description, three image strings and an integer
 * collected flag.
 */
package com.melvitix.ccc.network.datamodel

data class SearchBookData(
    val description: String,
    val id: Int,
    val image1: String,
    val image2: String,
    val image3: String,
    val is_collected: Int,
    val name: String
)
