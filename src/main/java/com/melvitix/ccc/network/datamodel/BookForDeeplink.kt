/*
 * Carries only a book's id, class value and name.
 */
package com.melvitix.ccc.network.datamodel

data class BookForDeeplink(
    val `class`: Int,
    val id: Int,
    val name: String
)
