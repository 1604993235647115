/*
 * Wraps PurchaseBookData together with an integer code and a message string.
 */
package com.melvitix.ccc.network.datamodel

data class PurchaseBooksResponse (
    val code: Int,
    val data: PurchaseBookData,
    val message: String
)
