package com.melvitix.ccc.view.data_class

/** The reader's current page, shared by the reading modes when they switch. */
data class SwitchPageConfig(
    val position: Int
)
