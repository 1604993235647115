/*
 * Holds an experience and level pair, either of which may be null.
 */
package com.melvitix.ccc.network.datamodel

data class NextLevelData(
    val exp: Int?,
    val level: Int?
)
