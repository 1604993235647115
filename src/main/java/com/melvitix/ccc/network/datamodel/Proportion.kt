/*
 * Immutable integer width and height pair, identified by an integer id.
 */
package com.melvitix.ccc.network.datamodel

data class Proportion(
    val height: Int,
    val id: Int,
    val width: Int
)
