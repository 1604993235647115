/*
 * Collect reply with a code and a message; data is nullable, so callers must handle null.
 */
package com.melvitix.ccc.network.datamodel

data class CollectResponse(
    val code: Int,
    val data: CollectData?,
    val message: String
)
