/*
 * Lists the search sections, and each constant carries the string resource id of its title.
 */
package com.melvitix.ccc.fake_data;

import com.melvitix.ccc.R;

public enum SearchKind {
    HISTORY(R.string.search_history),
    HOT_TYPE(R.string.search_hot_type),
    HOT_TAG(R.string.search_hot_tag),
    AUTHOR(R.string.search_author),
    TYPE(R.string.search_type),
    TAG(R.string.search_tag),
    BOOK(R.string.search_book),
    /**
     * Takes its title from the article string rather than a search string.
     */
    TOPIC(R.string.article),
    ANNOUNCEMENT(R.string.search_announcement);

    private final int titleId;

    SearchKind(int titleId) {
        this.titleId = titleId;
    }

    public final int getTitleId() {
        return titleId;
    }
}
