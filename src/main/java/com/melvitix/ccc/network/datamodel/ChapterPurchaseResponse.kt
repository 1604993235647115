/*
 * Bundles an integer code, a ChapterData payload and a message string.
 */
package com.melvitix.ccc.network.datamodel

data class ChapterPurchaseResponse(
    val code: Int,
    val data: ChapterData,
    val message: String
)
