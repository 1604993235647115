/*
 * Wraps a donation list with a status code and message.
 */
package com.melvitix.ccc.network.datamodel

data class BookDonateListResponse(
    val code: Int,
    val `data`: BookDonateListData,
    val message: String
)
