/*
 * Pairs a status code and message with an OrderData payload.
 */
package com.melvitix.ccc.network.datamodel

data class CreateOrderResponse(
    val code: Int,
    val data: OrderData,
    val message: String
)
