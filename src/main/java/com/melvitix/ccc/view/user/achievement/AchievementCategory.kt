package com.melvitix.ccc.view.user.achievement

import com.melvitix.ccc.R

/** The reading statistics on the reading-record page, each with its icon, title and unit. */
enum class AchievementCategory(val iconRes: Int, val titleRes: Int, val unitRes: Int) {
    HEART(R.drawable.ic_ccc_24_serial_heart, R.string.achievement_heart, R.string.achievement_unit_times),
    READ(R.drawable.ic_ccc_24_bookshelf_btn_history, R.string.achievement_read, R.string.achievement_unit_chapters),
    COLLECT(R.drawable.ic_ccc_24_bookshelf_btn_star, R.string.achievement_collect, R.string.achievement_unit_items),
    COMMENT(R.drawable.ic_ccc_32_btn_message_sent, R.string.achievement_comment, R.string.achievement_unit_times)
}
