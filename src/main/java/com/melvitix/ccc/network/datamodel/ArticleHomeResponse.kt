/*
 * Gson model pairing a status code and message with ArticleHomeData.
 */
package com.melvitix.ccc.network.datamodel

data class ArticleHomeResponse(
    val code: Int,
    val data: ArticleHomeData,
    val message: String,
)
