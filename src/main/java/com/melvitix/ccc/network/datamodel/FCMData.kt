/*
 * Bundles intent data, visible notification content and a target string for one push message.
 */
package com.melvitix.ccc.network.datamodel

data class FCMData(val data: NotificationIntentData, val notification : NotificationContentData, val to : String)
