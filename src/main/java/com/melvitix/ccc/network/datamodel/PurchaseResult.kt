/*
 * Holds a Boolean isSuccess, an integer chapter_id and a message string.
 */
package com.melvitix.ccc.network.datamodel

data class PurchaseResult(
    val isSuccess: Boolean,
    val chapter_id:Int,
    val message: String
)
