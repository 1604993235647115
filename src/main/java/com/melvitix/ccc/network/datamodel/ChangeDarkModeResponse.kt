/*
 * Gson reply to a dark-mode change, with code, message and a nested record holding the new flag.
 */
package com.melvitix.ccc.network.datamodel

import com.google.gson.annotations.SerializedName

data class ChangeDarkModeResponse(
    val code: Int?,
    val data: Data?,
    val message: String?
) {
    data class Data(
        @SerializedName("dark_mode")
        val darkMode: Boolean?,
        val id: Long?
    )
}
