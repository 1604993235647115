/*
 * Wraps a list of contact types with a response code and message.
 */
package com.melvitix.ccc.network.datamodel

data class ContactTypeResponse(
    val code: Int,
    val data: List<ContactTypeDataSet>,
    val message: String
)
