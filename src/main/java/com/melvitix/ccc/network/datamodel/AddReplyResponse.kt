/*
 * Wraps one AddReplyData with an Int code and a message string.
 */
package com.melvitix.ccc.network.datamodel

data class AddReplyResponse(val code: Int, val data: AddReplyData,
                            val message: String)
