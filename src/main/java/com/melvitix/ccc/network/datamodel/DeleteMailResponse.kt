/*
 * Carries a numeric code and a message, with no data payload.
 */
package com.melvitix.ccc.network.datamodel

data class DeleteMailResponse (
    val code: Int,
    val message: String,
)
