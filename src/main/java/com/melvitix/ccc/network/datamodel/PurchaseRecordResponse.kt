/*
 * Wraps PurchaseRecordResponseData together with an integer code and a message string.
 */
package com.melvitix.ccc.network.datamodel

data class PurchaseRecordResponse (
    val code: Int,
    val data: PurchaseRecordResponseData,
    val message: String
)
