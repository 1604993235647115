package com.melvitix.ccc.view.data_class

/**
 * The reader's current page, shared by the reading modes when they switch. isFromSkb marks a jump
 * made with the seek bar, isChangeChapter the first page of a newly loaded chapter.
 */
data class SwitchPageConfig(
    val position: Int,
    val isFromSkb: Boolean = false,
    val isChangeChapter: Boolean = false
)
