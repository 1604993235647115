package com.melvitix.ccc.network.datamodel

import com.google.gson.annotations.SerializedName

/**
 * 到期點數類型的資料結構 - Data class for expired point types
 */
data class ExpiredPointType(
    val description: String?,           // 描述 - Description
    @SerializedName("end_at")
    val endAt: String?,                 // 結束時間 - End time
    val history: List<History>?,         // 點數歷史記錄 - Points history records
    val icon: String?,                  // 圖標 - Icon
    val id: Int?,
    @SerializedName("is_valid")
    val isValid: Boolean?,              // 是否有效 - Is valid
    val name: String?,                  // 名稱 - Name
    @SerializedName("start_at")
    val startAt: String?,               // 開始時間 - Start time
    val status: String?,                // 狀態 - Status
    @SerializedName("total_points")
    val totalPoints: Int?               // 總點數 - Total points
) {
    /**
     * 歷史記錄資料結構 - Data class for history records
     */
    data class History(
        @SerializedName("created_at")
        val createdAt: String?,          // 創建時間 - Created time
        val id: Int?,
        val notes: Notes?,              // 備註 - Notes
        val points: Int?,               // 點數 - Points
        @SerializedName("remaining_points")
        val remainingPoints: Int?,      // 剩餘點數 - Remaining points
        val source: Source?,            // 來源 - Source
        @SerializedName("source_name")
        val sourceName: String?,        // 來源名稱 - Source name
        @SerializedName("source_type_name")
        val sourceTypeName: String?,    // 來源類型名稱 - Source type name
        val type: String?               // 類型 - Type
    ) {
        /**
         * 備註資料結構 - Data class for notes
         */
        data class Notes(
            @SerializedName("user_note")
            val userNote: String?       // 用戶備註 - User note
        )
        
        /**
         * 來源資料結構 - Data class for source
         */
        data class Source(
            val id: Int?,
            val type: String?,          // 類型 - Type
            @SerializedName("type_name")
            val typeName: String?       // 類型名稱 - Type name
        )
    }
}
