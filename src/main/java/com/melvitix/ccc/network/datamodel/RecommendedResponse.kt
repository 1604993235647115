package com.melvitix.ccc.network.datamodel

/**
 * 推薦回應的數據結構 - Data class for recommended response
 */
data class RecommendedResponse(
    val code: Int,         // 回應代碼 - Response code
    val data: RecommendedData,  // 回應數據 - Response data
    val message: String    // 回應消息 - Response message
)
