/*
 * Wraps one AddCommentData with an Int code and a message string.
 */
package com.melvitix.ccc.network.datamodel

data class AddCommentResponse(val code: Int, val data: AddCommentData,
                              val message: String)
