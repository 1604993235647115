/*
 * Bundles four mutable counters: reads, recommendations, favorites and messages.
 */
package com.melvitix.ccc.view.data_class

data class ReaderSupport(
    var readCount: Int,
    var recommandCount: Int,
    var favoriteCount: Int,
    var messageCount: Int,
)
