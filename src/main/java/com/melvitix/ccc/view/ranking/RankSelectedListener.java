/*
 * Selection listener for the sort filter; it only rejects a null view, since the sort choice is
 * read at apply time.
 */
package com.melvitix.ccc.view.ranking;

import android.view.View;

import com.melvitix.ccc.utilties.custom.FilterSingleSelectLinearLayout;

import kotlin.jvm.internal.Intrinsics;

public final class RankSelectedListener implements FilterSingleSelectLinearLayout.OnSelectedListener {
    RankSelectedListener() {
    }

    @Override
    public void onSelected(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }
}
