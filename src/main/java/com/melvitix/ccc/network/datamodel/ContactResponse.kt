/*
 * Holds a response that carries only a numeric code and message.
 */
package com.melvitix.ccc.network.datamodel

data class ContactResponse(
    val code: Int,
    val message: String
)
