/*
 * Immutable banner record; image3 is the only field allowed to be null.
 */
package com.melvitix.ccc.network.datamodel

data class Banner(
    val content: String,
    val id: Int,
    val image1: String,
    val image2: String,
    val image3: String?,
    val title: String,
    val type: String,
    val value: String
)
