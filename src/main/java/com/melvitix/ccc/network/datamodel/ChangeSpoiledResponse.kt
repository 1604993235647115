/*
 * Gson reply to a spoiled-status change; each field is nullable, so absent JSON keys arrive as
 * null.
 */
package com.melvitix.ccc.network.datamodel

import com.google.gson.annotations.SerializedName

data class ChangeSpoiledResponse(
    val code: Int?,
    val data: Data?,
    val message: String?
) {
    data class Data(
        val id: Long?,
        @SerializedName("spoiled_status")
        val spoiledStatus: Boolean?
    )
}
