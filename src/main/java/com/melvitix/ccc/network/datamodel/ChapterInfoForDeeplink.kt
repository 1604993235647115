/*
 * Wraps deeplink chapter data with a response code and message.
 */
package com.melvitix.ccc.network.datamodel

data class ChapterInfoForDeeplink(
    val code: Int,
    val data: ChapterDataForDeeplink,
    val message: String
)
