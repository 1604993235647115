/*
 * Holds a required integer status code and message string, nothing else.
 */
package com.melvitix.ccc.network.datamodel

data class ChangePasswordResponse(
    val code: Int,
    val message: String
)
