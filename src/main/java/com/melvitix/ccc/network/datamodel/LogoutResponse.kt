/*
 * Carries only a message string, with no code or data field, unlike the other responses.
 */
package com.melvitix.ccc.network.datamodel

data class LogoutResponse (
        val message: String
)
