/*
 * Wraps a works response: success flag, error message and the payload.
 */
package com.melvitix.ccc.view.data_class

data class WorksResponseData(
    var isSuccess: Boolean,
    var errorMessage: String,
    var data: WorksResponseDataSets
)
