/*
 * Lists the article sections; each constant carries the string resource id of its label, which
 * getLabelRes returns for lookup through Android resources.
 */
package com.melvitix.ccc.view.article;

import com.melvitix.ccc.R;

/** 文章區域枚舉 */
public enum ArticleSection {
    HOME(R.string.article_home),
    TOPIC(R.string.article_topic),
    COLUMN(R.string.article_column),
    SPECIAL_REPORT(R.string.article_special_report),
    ACTIVITY_NEWS(R.string.article_activity_news);

    private final int labelRes;

    ArticleSection(final int labelRes) {
        this.labelRes = labelRes;
    }

    public final int getLabelRes() {
        return labelRes;
    }
}
