/*
 * Pairs a list of PurchaseBookDataSet entries with an integer total.
 */
package com.melvitix.ccc.network.datamodel

data class PurchaseBookData (
    val data : List<PurchaseBookDataSet>,
    val total: Int
)
