/*
 * Type entry with id and name; color is nullable and may be absent.
 */
package com.melvitix.ccc.network.datamodel

data class Type(
    val id: Int,
    val name: String,
    val color: String?
)
