/*
 * Pairs a success flag with the numeric code from email verification.
 */
package com.melvitix.ccc.view.data_class

data class RegisterVerifyEmailResult (
    val isSuccess:Boolean,
    val verifyCode:Int
)
