/*
 * Carries only a status code and message, with no data payload.
 */
package com.melvitix.ccc.network.datamodel

data class DeleteChapterCommentResponse(
    val code: Int,
    val message: String
)
