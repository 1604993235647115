/*
 * Reply envelope whose payload is a single string, beside code and message.
 */
package com.melvitix.ccc.network.datamodel

data class UUIDResponse(
    val code: Int,
    val data: String,
    val message: String
)
