/*
 * Banner entry holding a cover image URL, a work name and its tags.
 */
package com.melvitix.ccc.view.data_class

data class WorksBannerItem(
    var imgUrl: String,
    var workName: String,
    var tagList: List<WorksTag>
)
