package com.melvitix.ccc.network.datamodel

/** 來自服務器 */
data class Mail(
    val unread: Int
)
