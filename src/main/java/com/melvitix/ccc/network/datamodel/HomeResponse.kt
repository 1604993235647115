/*
 * Wraps the home payload with an integer code and a message, none of them nullable.
 */
package com.melvitix.ccc.network.datamodel

data class HomeResponse(val code: Int, val data: HomeData, val message: String)
