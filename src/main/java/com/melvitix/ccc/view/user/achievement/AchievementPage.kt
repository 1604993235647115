package com.melvitix.ccc.view.user.achievement

import com.melvitix.ccc.R

/** The pages of the achievement screen, in tab order. */
enum class AchievementPage(val titleRes: Int) {
    TITLE_MANAGE(R.string.achievement_title_manage),
    READ_RECORD(R.string.achievement_read_record)
}
