/*
 * Pairs a status code and message with a single ReplyData report payload.
 */
package com.melvitix.ccc.network.datamodel

data class ReportResponse(
    val code: Int,
    val data: ReplyData,
    val message: String
)
