/*
 * Flat login result where only code is required and every token field and the message are
 * nullable.
 */
package com.melvitix.ccc.network.datamodel

data class LoginResponse (
    val code: Int,
    val token_type: String?,
    val expires_in: Int?,
    val access_token: String?,
    val refresh_token: String?,
    val message: String?
)
