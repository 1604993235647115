package com.melvitix.ccc.network.datamodel

/**
 * One hot tag or type of the settings (Hot.tags, Hot.types), offered as a search suggestion.
 */
data class Types(
    val id: Int,
    val name: String
)
