/*
 * Holds a posted comment's text, created_at string, id and Member, none of them nullable.
 */
package com.melvitix.ccc.network.datamodel

data class AddCommentData(val content: String, val created_at: String,
                          val id: Int, val member: Member)
