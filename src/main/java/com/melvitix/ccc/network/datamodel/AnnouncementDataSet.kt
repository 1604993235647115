/*
 * An announcement list entry that implements ISearchData, so it can be passed wherever that type
 * is expected.
 */
package com.melvitix.ccc.network.datamodel

import com.melvitix.ccc.view.data_class.ISearchData

data class AnnouncementDataSet(
    val description: String,
    val id: Int,
    val online_at: String,
    val title: String,
    val type: Type
) : ISearchData
