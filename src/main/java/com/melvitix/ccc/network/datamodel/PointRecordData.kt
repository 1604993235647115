/*
 * Point record; point is held as text, while total is an integer.
 */
package com.melvitix.ccc.network.datamodel

data class PointRecordData(
    val created_at: String,
    val name: String,
    val point: String,
    val type: String,
    val total: Int,
    val order_no: String
)
