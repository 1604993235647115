/*
 * Carries an AvatarData payload with an Int code and a message string.
 */
package com.melvitix.ccc.network.datamodel

data class ChangeAvatarResponse(
    val code: Int,
    val data: AvatarData,
    val message: String
)
