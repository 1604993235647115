/*
 * Model for a notification's displayed text, pairing a non-null title with its body.
 */
package com.melvitix.ccc.network.datamodel

data class NotificationContentData(
    val body: String,
    val title: String
)
