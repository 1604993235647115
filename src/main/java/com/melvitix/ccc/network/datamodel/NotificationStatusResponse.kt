/*
 * Pairs a code and message with exactly one NotificationStatusData record.
 */
package com.melvitix.ccc.network.datamodel

data class NotificationStatusResponse(
    val code: Int,
    val data: NotificationStatusData,
    val message: String
)
