/*
 * Parsed reply wrapping a VoteListData payload with a nullable code and message.
 */
package com.melvitix.ccc.network.datamodel

data class VoteDataSet(
    val code: Int?,
    val data: VoteListData?,
    val message: String?
)
