/*
 * Purchase records split into separate coin and point lists of date groups.
 */
package com.melvitix.ccc.view.data_class

data class PurchaseRecordData(
    val coin : MutableList<PurchaseRecordListData>,
    val point : MutableList<PurchaseRecordListData>
)
