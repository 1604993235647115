/*
 * Immutable value pairing an integer code with a message string.
 */
package com.melvitix.ccc.network.datamodel

data class NotificationResponse(
    val code: Int,
    val message: String
)
