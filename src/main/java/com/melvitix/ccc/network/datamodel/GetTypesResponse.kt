/*
 * Pairs a status code and message with a list of Data entries.
 */
package com.melvitix.ccc.network.datamodel

data class GetTypesResponse(val code: Int, val data: List<Data>, val message: String)
