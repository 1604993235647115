/*
 * Single-field model carrying the go value as a non-null string.
 */
package com.melvitix.ccc.network.datamodel

data class NotificationIntentData(
    val go: String,
)
