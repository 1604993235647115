/*
 * Holds a BookDataSet list and a total, and author and publisher default to null if omitted.
 */
package com.melvitix.ccc.network.datamodel

data class BooklistData(
    val data   : List<BookDataSet>,
    val total  : Int,
    val author : Author? = null,
    val publisher : Publisher? = null
)
