/*
 * Carries only an integer code and a message, with no data payload, for the device token send.
 */
package com.melvitix.ccc.network.datamodel

data class SendFirebaseDeviceTokenResponse(
        val code: Int,
        val message: String)
