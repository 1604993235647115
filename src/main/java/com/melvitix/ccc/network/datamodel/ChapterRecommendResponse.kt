package com.melvitix.ccc.network.datamodel

/**
 * @Description 章節間推薦
 */
data class ChapterRecommendResponse(
    val code: Int,
    val data: ChapterRecommendData,
    val message: String
)
