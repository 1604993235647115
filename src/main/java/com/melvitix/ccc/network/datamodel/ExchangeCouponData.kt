/*
 * One coupon record in an exchange list; SerializedName maps the snake_case JSON keys onto the
 * camelCase properties.
 */
package com.melvitix.ccc.network.datamodel

import com.google.gson.annotations.SerializedName

data class ExchangeCouponData(
    val description: String?,
    @SerializedName("exchange_count")
    val exchangeCount: Int?,
    val id: Int?,
    @SerializedName("id_secret")
    val idSecret: String?,
    @SerializedName("max_exchange_count")
    val maxExchangeCount: Int?,
    val name: String?,
    @SerializedName("offline_at")
    val offlineAt: String?,
    @SerializedName("online_at")
    val onlineAt: String?,
    val point: Int?,
    val status: ExchangeStatus?
)
