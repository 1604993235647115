/*
 * Holds two lists of Types values, one named tags and one named types.
 */
package com.melvitix.ccc.network.datamodel

data class Hot (
        val tags: List<Types>,
        val types: List<Types>
)
