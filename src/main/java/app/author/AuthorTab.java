/*
 * Two tabs, books and articles, each holding the string resource id of its title.
 */
package app.author;

import com.melvitix.ccc.R;

public enum AuthorTab {
    BOOKS(R.string.author_books),
    ARTICLES(R.string.author_articles);

    private final int titleRes;

    private AuthorTab(int titleRes) {
        this.titleRes = titleRes;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }
}
