/*
 * One donation record: a BookData with coin amount, text, creation time and id.
 */
package com.melvitix.ccc.network.datamodel

data class UserDonateData(val book: BookData,
                          val coin: Int,
                          val content: String,
                          val created_at: String,
                          val id: Int) : ICommendData {

}
