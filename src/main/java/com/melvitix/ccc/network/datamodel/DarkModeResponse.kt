/*
 * Gson reply whose dark_mode key parses as Int, while ChangeDarkModeResponse reads it as Boolean.
 */
package com.melvitix.ccc.network.datamodel

import com.google.gson.annotations.SerializedName

data class DarkModeResponse(
    val code: Int?,
    val data: Data?,
    val message: String?
) {
    data class Data(
        @SerializedName("dark_mode")
        val darkMode: Int?
    )
}
