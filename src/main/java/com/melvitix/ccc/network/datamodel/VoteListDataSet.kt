/*
 * Response envelope whose Data holds the VoteListData entries and a total count.
 */
package com.melvitix.ccc.network.datamodel

data class VoteListDataSet(
    val code: Int?,
    val `data`: Data?,
    val message: String?
) {
    data class Data(
        val data: List<VoteListData>?,
        val total: Int?
    )

}
