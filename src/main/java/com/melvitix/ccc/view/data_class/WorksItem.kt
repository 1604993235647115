/*
 * Describes one work entry, usable wherever ISearchData is expected, with its id.
 */
package com.melvitix.ccc.view.data_class

data class WorksItem(
    var imgUrl: String,
    var workName: String,
    var date: String,
    var introduction: String,
    var collectionState: Boolean,
    var worksId: Int,
    var arthor: String?
) : ISearchData
