package com.melvitix.ccc.network.datamodel

// HTTP 回應結果的原始格式
data class UseCouponResponse(
    val code: Int,
    val message: String,
    val data: UseCouponData
)
