/*
 * Response envelope with a code and a message, carrying a non-null list of RechargeItemData.
 */
package com.melvitix.ccc.network.datamodel

data class RechargeListResponse(
    val code: Int,
    val data: List<RechargeItemData>,
    val message: String
) {
}
