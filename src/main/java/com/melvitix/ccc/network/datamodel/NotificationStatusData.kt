/*
 * Immutable record of a device token with integer id and status.
 */
package com.melvitix.ccc.network.datamodel

data class NotificationStatusData(
    val device_token: String,
    val id: Int,
    val status: Int
)
