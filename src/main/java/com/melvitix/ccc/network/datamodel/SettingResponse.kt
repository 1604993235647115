/*
 * Wraps SettingData together with an integer code and a message string.
 */
package com.melvitix.ccc.network.datamodel

data class SettingResponse(
    val code: Int,
    val `data`: SettingData,
    val message: String)
