/*
 * Carries only a topic's numeric id and its title.
 */
package com.melvitix.ccc.network.datamodel

data class NextLastTopicData(
    val id: Int,
    val title: String
)
