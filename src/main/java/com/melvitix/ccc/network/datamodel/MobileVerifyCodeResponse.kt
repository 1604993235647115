/*
 * Wraps mobile verification code data with a status code and message.
 */
package com.melvitix.ccc.network.datamodel

data class MobileVerifyCodeResponse(
    val code: Int,
    val data: MobileVerifyCodeData,
    val message: String
)
