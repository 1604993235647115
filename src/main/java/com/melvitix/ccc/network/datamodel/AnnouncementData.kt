package com.melvitix.ccc.network.datamodel

// Announcement 公告列表
data class AnnouncementData(
    val data: List<AnnouncementDataSet>,
    val total: Int
)
