/*
 * Describes one recharge option: amount, optional gift point and coin, payment strings and a
 * product id.
 */
package com.melvitix.ccc.network.datamodel

data class RechargeItemData(
    val amount: Int,
    val gift_point: Int?,
    val gift_coin: Int?,
    val id: Int,
    val name: String,
    val payment: List<String>,
    val type: String,
    val google_product_id: String
) {
}
