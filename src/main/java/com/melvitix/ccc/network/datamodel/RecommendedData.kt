package com.melvitix.ccc.network.datamodel

/**
 * 推薦內容的數據結構 - Data class for recommended content
 */
data class RecommendedData(
    val book_recommended: List<ReaderRecommendData>?,  // 書籍推薦列表 - Book recommendation list
    val user_recommended: List<ReaderRecommendData>?   // 用戶推薦列表 - User recommendation list
)
