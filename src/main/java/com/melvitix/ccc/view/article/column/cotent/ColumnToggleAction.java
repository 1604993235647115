/*
 * Deferred collect toggle that the column page hands to checkLoginAndRun. Its invoke calls toggle,
 * which negates the item's current collect flag and sends updateCollect with the id and 1 or 0;
 * for example, currentCollectFlag true sends 0.
 */
package com.melvitix.ccc.view.article.column.cotent;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class ColumnToggleAction extends Lambda implements Function0 {
    final boolean $currentCollectFlag;
    final ArticleColumnContentActivity $this_checkLoginAndRun;
    final int $id;

    public final void toggle() {
        // The flag is inverted before being encoded as 1 or 0.
        boolean flag = !this.$currentCollectFlag;
        ArticleColumnContentActivity.viewModelOf(this.$this_checkLoginAndRun).updateCollect(this.$id, flag ? 1 : 0);
    }

    @Override
    public Object invoke() {
        toggle();
        return Unit.INSTANCE;
    }

    ColumnToggleAction(boolean currentCollectFlag, ArticleColumnContentActivity activity, int id) {
        super(0);
        this.$currentCollectFlag = currentCollectFlag;
        this.$this_checkLoginAndRun = activity;
        this.$id = id;
    }
}
