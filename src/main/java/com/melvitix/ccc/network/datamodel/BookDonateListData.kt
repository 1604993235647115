/*
 * Pairs a list of donation records with an integer total count.
 */
package com.melvitix.ccc.network.datamodel

data class BookDonateListData(
    val `data`: List<BookDonateData>,
    val total: Int
)
