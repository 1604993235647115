/*
 * Wraps IconData with a code and message, and its data may be null, so readers must handle that
 * case.
 */
package com.melvitix.ccc.network.datamodel

data class IconResponse (
        val code: Int,
        val data: IconData?,
        val message: String
)
