/*
 * Gson reply to a language change; its nested record reads the multiple_language JSON key into
 * Language.
 */
package com.melvitix.ccc.network.datamodel

import com.google.gson.annotations.SerializedName

data class ChangeLanguageResponse(
    val code: Int?,
    val data: Data?,
    val message: String?
) {
    data class Data(
        val id: Long?,
        @SerializedName("multiple_language")
        val multipleLanguage: Language?
    )
}
