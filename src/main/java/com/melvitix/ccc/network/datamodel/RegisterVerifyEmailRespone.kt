/*
 * Wraps one RegisterVerifyEmailData with a status code and a message for the email verification
 * reply.
 */
package com.melvitix.ccc.network.datamodel

data class RegisterVerifyEmailRespone(
    val code: Int,
    val data: RegisterVerifyEmailData,
    val message: String
)
