/*
 * Immutable pack record: integer id, name, and integer total price.
 */
package com.melvitix.ccc.network.datamodel

data class PackData(
    val id: Int,
    val name: String,
    val total_price: Int
)
