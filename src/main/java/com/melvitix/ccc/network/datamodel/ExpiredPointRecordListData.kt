/*
 * Pairs a list of expired-point records with one date string.
 */
package com.melvitix.ccc.network.datamodel

data class ExpiredPointRecordListData(
    val data: List<ExpiredPointRecordData>,
    val date: String
)
