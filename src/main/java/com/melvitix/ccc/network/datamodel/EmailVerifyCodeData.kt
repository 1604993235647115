/*
 * Email verification record with a send count (email_sents) and a nullable code.
 */
package com.melvitix.ccc.network.datamodel

data class EmailVerifyCodeData(
    val email:String,
    val email_sents:Int,
    val code:Int?,
    val id:Int,
)
