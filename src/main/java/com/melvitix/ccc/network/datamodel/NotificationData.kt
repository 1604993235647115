/*
 * Wraps a list of notification items together with a total count.
 */
package com.melvitix.ccc.network.datamodel

data class NotificationData(
    val data: List<NotificationListData>,
    val total: Int
)
