/*
 * Wraps KeyData with a code and message, and unlike IconResponse its data is declared
 * non-nullable.
 */
package com.melvitix.ccc.network.datamodel

data class KeyResponse (
	val code: Int,
	val data: KeyData,
	val message: String
)
