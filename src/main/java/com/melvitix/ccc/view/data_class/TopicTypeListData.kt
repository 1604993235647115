package com.melvitix.ccc.view.data_class

/** One special-topic type of the type list. */
data class TopicTypeListData(
    val id: Int,
    val name: String
)
