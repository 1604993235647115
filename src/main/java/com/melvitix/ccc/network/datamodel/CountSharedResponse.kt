/*
 * Holds a response carrying only a numeric code and a message.
 */
package com.melvitix.ccc.network.datamodel

data class CountSharedResponse(
    val code: Int,
    val message: String
)
