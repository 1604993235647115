/*
 * Envelope that wraps an EmailVerifyCodeData with a code and message.
 */
package com.melvitix.ccc.network.datamodel

data class EmailVerifyCodeResponse(
    val code: Int,
    val data: EmailVerifyCodeData,
    val message: String
)
