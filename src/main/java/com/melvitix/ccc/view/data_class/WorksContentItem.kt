/*
 * Chapter row holding the chapter name, a date and a WorksState.
 */
package com.melvitix.ccc.view.data_class

data class WorksContentItem(
    var chapterName: String,
    var date: String,
    var worksState: WorksState
)
