package com.melvitix.ccc.network.datamodel

// ----------兌換結果資料----------
data class UseCouponData(
    val name: String,
    val point: Int
)
