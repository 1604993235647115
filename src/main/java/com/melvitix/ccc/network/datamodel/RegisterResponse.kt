/*
 * Holds a registration reply: a status code, the token type, an expires_in value and the access
 * and refresh tokens.
 */
package com.melvitix.ccc.network.datamodel

data class RegisterResponse(
    val code: Int,
    val token_type: String,
    val expires_in: Int,
    val access_token: String,
    val refresh_token: String
)
