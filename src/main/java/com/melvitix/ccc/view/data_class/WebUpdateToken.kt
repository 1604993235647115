/*
 * Holds the access and refresh token pair that Gson reads from snake_case JSON keys.
 */
package com.melvitix.ccc.view.data_class

import com.google.gson.annotations.SerializedName

data class WebUpdateToken (
    @SerializedName("access_token")
    val accessToken: String?,
    @SerializedName("refresh_token")
    val refreshToken: String?
)
