/*
 * Groups a work's banner, id, menus, information and support into one payload.
 */
package com.melvitix.ccc.view.data_class

data class WorksResponseDataSets(
    var worksBanner: WorksBannerItem,
    var workId: Int,
    var menuSets: MenuSets,
    var worksInformation: WorksInformation,
    var support: Support
)
