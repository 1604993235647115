/*
 * Holds a list of reply records together with a total count.
 */
package com.melvitix.ccc.network.datamodel

data class CommentReplyData(
    val data: List<ReplyDataSet>,
    val total: Int
)
