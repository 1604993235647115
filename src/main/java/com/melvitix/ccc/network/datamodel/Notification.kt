/*
 * Holds only an integer unread count, with no other notification details.
 */
package com.melvitix.ccc.network.datamodel

data class Notification(
    val unread: Int
)
