/*
 * Response envelope whose data list is nullable, so callers must handle null; each Data carries a
 * name, points and a nested Type.
 */
package com.melvitix.ccc.network.datamodel

data class TaskCompletedResponse(
    val code: Int,
    val data: List<Data>?,
    val message: String
) {
    data class Data(
        val description: String,
        val id: Int,
        val name: String,
        val point: Int,
        val type: Type
    )

    data class Type(
        val id: Int,
        val name: String
    )
}
