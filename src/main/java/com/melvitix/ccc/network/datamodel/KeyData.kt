/*
 * Carries a single key string, which is declared non-nullable.
 */
package com.melvitix.ccc.network.datamodel

data class KeyData (
	val key: String
)
