/*
 * Pairs a list of comment entries with a separate integer total.
 */
package com.melvitix.ccc.network.datamodel

data class ChapterCommentData(
    val data: List<ChapterCommentDataSet>,
    val total: Int
)
