/*
 * Immutable record row holding content, creation time text, name, type, total and order number.
 */
package com.melvitix.ccc.view.data_class

data class RecordData(
    val content: String,
    val created_at: String,
    val name: String,
    val type: String,
    val total: Int,
    val order_no: String
)
