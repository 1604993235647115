/*
 * Envelope for a ranking reply, pairing a status code and message with the ranking data.
 */
package com.melvitix.ccc.network.datamodel

data class RankingResponse(
    val code: Int,
    val data: RankingData,
    val message: String
)
