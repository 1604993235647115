/*
 * Deferred collect toggle that the topic page hands to checkLoginAndRun. Its invoke calls toggle,
 * which negates the item's current collect flag and calls collectArticle with the id and 1 or 0;
 * for example, currentCollectFlag false sends 1.
 */
package com.melvitix.ccc.view.article.topic.content;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class TopicToggleAction extends Lambda implements Function0 {
    final boolean $currentCollectFlag;
    final ArticleTopicContentActivity $this_checkLoginAndRun;
    final int $id;

    public final void toggle() {
        // The flag is inverted before being encoded as 1 or 0.
        boolean flag = !this.$currentCollectFlag;
        ArticleTopicContentActivity.viewModelOf(this.$this_checkLoginAndRun).collectArticle(this.$id, flag ? 1 : 0);
    }

    @Override
    public Object invoke() {
        toggle();
        return Unit.INSTANCE;
    }

    TopicToggleAction(boolean currentCollectFlag, ArticleTopicContentActivity activity, int id) {
        super(0);
        this.$currentCollectFlag = currentCollectFlag;
        this.$this_checkLoginAndRun = activity;
        this.$id = id;
    }
}
