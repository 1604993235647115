/*
 * Envelope pairing a numeric code and message with one UserDonateListData.
 */
package com.melvitix.ccc.network.datamodel

data class UserDonateListResponse(val code: Int,
                                  val data: UserDonateListData,
                                  val message: String) {
}
