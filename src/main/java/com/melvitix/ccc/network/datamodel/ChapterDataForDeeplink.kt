/*
 * Pairs a BookForDeeplink with a ChapterForDeeplink in one immutable data class value.
 */
package com.melvitix.ccc.network.datamodel

data class ChapterDataForDeeplink(
    val book: BookForDeeplink,
    val chapter: ChapterForDeeplink
)
