package com.melvitix.ccc.network.datamodel

/**
 * 一般回應的資料結構 - Data class for general response
 */
data class ResultResponse(
    val code: Int,      // 回應代碼 - Response code
    val message: String // 回應消息 - Response message
)
