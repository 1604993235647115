/*
 * Holds a list of DonateDataSet entries and a separate total count.
 */
package com.melvitix.ccc.network.datamodel

data class DonateListData(
    val data: List<DonateDataSet>,
    val total: Int
)
