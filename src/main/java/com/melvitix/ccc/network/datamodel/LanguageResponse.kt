package com.melvitix.ccc.network.datamodel

import com.google.gson.annotations.SerializedName

/**
 * 語言回應的資料結構 - Data class for language response
 */
data class LanguageResponse(
    val code: Int?,           // 回應代碼 - Response code
    val data: Data?,          // 回應數據 - Response data
    val message: String?      // 回應消息 - Response message
) {
    /**
     * 回應數據的資料結構 - Data class for response data
     */
    data class Data(
        @SerializedName("multiple_language")
        val multipleLanguage: Language? // 多語言設置 - Multiple language settings
    )
}
