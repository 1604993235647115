/*
 * Groups a list of PointRecordData entries under one date string.
 */
package com.melvitix.ccc.network.datamodel

data class PointRecordListData(
    val data: List<PointRecordData>,
    val date: String
)
