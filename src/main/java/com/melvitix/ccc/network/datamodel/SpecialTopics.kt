/*
 * Immutable value holding a topic's id, title and two image strings.
 */
package com.melvitix.ccc.network.datamodel

data class SpecialTopics(
    val id: Int,
    val image1: String,
    val image2: String,
    val title: String
)
