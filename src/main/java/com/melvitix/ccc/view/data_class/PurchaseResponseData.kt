/*
 * Purchase result: success flag, error message text and returned data sets.
 */
package com.melvitix.ccc.view.data_class

data class PurchaseResponseData(
    var isSuccess : Boolean,
    var errorMessage : String,
    var data : PurchaseResponseDataSets
)
