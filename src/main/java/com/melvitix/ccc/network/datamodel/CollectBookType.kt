/*
 * Names a book's type by id and name; color is nullable, so callers must handle null.
 */
package com.melvitix.ccc.network.datamodel

data class CollectBookType(
    val id: Int,
    val name: String,
    val color: String?
)
