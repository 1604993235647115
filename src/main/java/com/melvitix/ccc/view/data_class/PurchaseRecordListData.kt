/*
 * One date string with the RecordData entries listed under it.
 */
package com.melvitix.ccc.view.data_class

data class PurchaseRecordListData(
    val data :MutableList<RecordData>,
    val date : String
)
