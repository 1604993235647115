/*
 * Search tabs for books, articles and announcements, each holding the string resource id of its
 * title.
 */
package com.melvitix.ccc.view.search;

import com.melvitix.ccc.R;

public enum SearchTab {
    BOOK(R.string.books),
    ARTICLE(R.string.article),
    ANNOUNCEMENT(R.string.search_tab_announcement);

    private final int titleRes;

    private SearchTab(int titleRes) {
        this.titleRes = titleRes;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }
}
