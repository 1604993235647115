/*
 * Groups a list of Book items under an id and name; `class` needs backticks because it is a Kotlin
 * keyword.
 */
package com.melvitix.ccc.network.datamodel

data class Data(
    val books: List<Book>,
    val `class`: Int,
    val id: Int,
    val name: String
)
