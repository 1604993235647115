/*
 * Holds email verification details: the email, an email_sents count, an id and a status code that
 * may be null.
 */
package com.melvitix.ccc.network.datamodel

data class RegisterVerifyEmailData(
    val code: Int?,
    val email: String,
    val email_sents: Int,
    val id: Int
)
