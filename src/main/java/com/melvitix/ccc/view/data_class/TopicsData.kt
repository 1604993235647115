package com.melvitix.ccc.view.data_class

/**
 * An article in the search results, with the same fields as WorksItem for a book: cover, title,
 * date, description, collected state and id; author is the only nullable field.
 */
data class TopicsData(
    var imgUrl: String,
    var workName: String,
    var date: String,
    var introduction: String,
    var collectionState: Boolean,
    var worksId: Int,
    var author: String?
) : ISearchData
