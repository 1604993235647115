/*
 * Groups announcement, banner, template and publisher lists with a single rank object.
 */
package com.melvitix.ccc.network.datamodel

data class HomeData(
    val announcement: List<Announcement>,
    val banner: List<Banner>,
    val rank: Rank,
    val templates: List<Template>,
    val publisher : List<PublisherData>
)
