/*
 * Immutable book summary with three image strings and an integer status.
 */
package com.melvitix.ccc.network.datamodel

data class BookData (
    val id: Int,
    val image1: String,
    val image2: String,
    val image3: String,
    val name: String,
    val status: Int
)
