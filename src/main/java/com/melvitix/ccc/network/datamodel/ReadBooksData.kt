/*
 * Wraps a list of read books together with a separate total count.
 */
package com.melvitix.ccc.network.datamodel

data class ReadBooksData(
    val data: List<ReadBookDataSet>,
    val total: Int
)
