/*
 * Wraps a status code, message and a single VersionData payload.
 */
package com.melvitix.ccc.network.datamodel

data class VersionResponse(
    val code: Int,
    val data: VersionData,
    val message: String
)
