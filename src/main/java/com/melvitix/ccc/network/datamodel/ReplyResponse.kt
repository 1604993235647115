/*
 * Bundles a status code and message with a list of ReplyDataSet entries for a reply listing.
 */
package com.melvitix.ccc.network.datamodel

data class ReplyResponse(
    val code: Int,
    val data: List<ReplyDataSet>,
    val message: String
)
