/*
 * Wraps a single DonateBookData with a code and message; data is non-null.
 */
package com.melvitix.ccc.network.datamodel

data class DonateBookResponse(
    val code:Int,
    val data:DonateBookData,
    val message:String,
)
