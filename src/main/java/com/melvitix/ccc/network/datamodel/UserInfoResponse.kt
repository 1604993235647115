/*
 * Envelope pairing a numeric code and message with one UserInfoData.
 */
package com.melvitix.ccc.network.datamodel

data class UserInfoResponse(val  code: Int, val data: UserInfoData, val message: String) {
}
