/*
 * Result of sending a mobile verification code; code may be absent.
 */
package com.melvitix.ccc.network.datamodel

data class MobileVerifyCodeData(
    val mobile: String,
    val mobile_sents: Int,
    val code: Int?,
    val id: Int
)
