/*
 * Has the same fields as AddCommentData plus an Int parent, none of them nullable.
 */
package com.melvitix.ccc.network.datamodel

data class AddReplyData(val content: String, val created_at: String,
                        val id: Int, val member: Member,
                        val parent: Int)
