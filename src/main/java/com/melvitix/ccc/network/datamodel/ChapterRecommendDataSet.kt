/*
 * Each entry joins a book, a chapter, a creation-time string and an id, and can be passed where
 * IRecommendData is expected.
 */
package com.melvitix.ccc.network.datamodel

data class ChapterRecommendDataSet(
    val book: ChapterBook,
    val chapter: Chapter,
    val created_at: String,
    val id: Int
) : IRecommendData
