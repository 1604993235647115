/*
 * Envelope pairing a numeric code and message with a non-null SubscribeDataSet payload.
 */
package com.melvitix.ccc.network.datamodel

data class SubscribeResponse(
    val code: Int,
    val data: SubscribeDataSet,
    val message: String
)
