/*
 * Has the same shape as ChangePasswordResponse: a required integer code and a message.
 */
package com.melvitix.ccc.network.datamodel

data class ChangeUserInfoResponse(
    val code: Int,
    val message: String
)
