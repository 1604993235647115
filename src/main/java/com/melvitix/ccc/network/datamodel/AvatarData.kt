/*
 * Holds a single avatar string as one immutable data value.
 */
package com.melvitix.ccc.network.datamodel

data class AvatarData (
    val avatar: String
)
