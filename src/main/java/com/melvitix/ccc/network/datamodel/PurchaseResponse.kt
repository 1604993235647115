/*
 * Carries only an integer code and a message, with no data payload.
 */
package com.melvitix.ccc.network.datamodel

data class PurchaseResponse (
    val code: Int,
    val message: String
)
