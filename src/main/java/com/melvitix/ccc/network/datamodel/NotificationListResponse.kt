/*
 * Top-level envelope pairing a status code and message with the NotificationData page.
 */
package com.melvitix.ccc.network.datamodel

data class NotificationListResponse(
    val code: Int,
    val data: NotificationData,
    val message: String
)
