/*
 * Order details; apple_product_id is typed Any, so it takes any non-null value.
 */
package com.melvitix.ccc.network.datamodel

data class OrderData(
    val amount: Int,
    val apple_product_id: Any,
    val gift: Int,
    val google_product_id: String,
    val order_no: String,
    val payment: String,
    val type: String
)
