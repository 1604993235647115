/*
 * Envelope that carries a DonateListData alongside the code and message.
 */
package com.melvitix.ccc.network.datamodel

data class DonateListResponse(
    val code:Int,
    val data:DonateListData,
    val message:String,
)
