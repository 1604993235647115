/*
 * Carries a bare status code and message, with no payload.
 */
package com.melvitix.ccc.network.datamodel

data class VerifyResponse (val code: Int, val message: String)
