/*
 * Bundles a success flag and an error message with the list of comment data sets.
 */
package com.melvitix.ccc.view.data_class

data class CommentResponse(
    var isSuccess: Boolean,
    var errorMessage: String,
    var data: List<CommentResponseDataSets>
)
