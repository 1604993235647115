/*
 * Holds UserDonateData entries plus a total kept apart from list size.
 */
package com.melvitix.ccc.network.datamodel

data class UserDonateListData(val data: List<UserDonateData>, val total: Int) {
}
