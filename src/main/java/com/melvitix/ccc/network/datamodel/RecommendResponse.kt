/*
 * Response envelope with a code and a message whose RecommendData payload may be null.
 */
package com.melvitix.ccc.network.datamodel

data class RecommendResponse(
    val code: Int,
    val data: RecommendData?,
    val message: String
) {
}
