/*
 * Parsed network reply; Gson fills the nested status from the JSON key spoiled_status.
 */
package com.melvitix.ccc.network.datamodel

import com.google.gson.annotations.SerializedName

data class SpoiledResponse(
    val code: Int?,
    val `data`: Data?,
    val message: String?
) {
    data class Data(
        @SerializedName("spoiled_status")
        val spoiledStatus: Int?
    )
}
