/*
 * Carries a nullable code and message around a gift box payload that is declared non-null.
 */
package com.melvitix.ccc.network.datamodel

data class GiftBoxResponse(
    val code: Int?,
    val data: GiftBoxData,
    val message: String?
)
