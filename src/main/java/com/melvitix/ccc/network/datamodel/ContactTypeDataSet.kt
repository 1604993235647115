/*
 * Pairs a numeric id with a name for one contact type.
 */
package com.melvitix.ccc.network.datamodel

data class ContactTypeDataSet(
    val id: Int,
    val name: String
)
