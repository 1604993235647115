/*
 * Carries a single Int flag, is_collected, inside a CollectResponse.
 */
package com.melvitix.ccc.network.datamodel

data class CollectData(
    val is_collected: Int
)
