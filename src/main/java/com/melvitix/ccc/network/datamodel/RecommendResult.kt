/*
 * Combines a success flag, a chapter id and a recommend flag into one value.
 */
package com.melvitix.ccc.network.datamodel

data class RecommendResult(
    val isSuccess: Boolean,
    val chapter_id: Int,            //對應回傳的哪個章節
    val isRecommend: Boolean
) {
}
