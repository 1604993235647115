/*
 * Holds an error as a numeric id, a string, or both; each defaults to null.
 */
package com.melvitix.ccc.network.datamodel

data class ErrorData(
    val msgId:Int? = null,
    val msgString: String? = null,
)
