/*
 * Kotlin one-argument callback for the novel-type picker dialog. It writes the chosen option's
 * display text into the novel type label and records the option as the activity's selected picker,
 * so the apply button returns it.
 */
package com.melvitix.ccc.view.ranking;

import kotlin.Unit;

import android.widget.TextView;

import com.melvitix.ccc.view.data_class.PickerData;

import kotlin.jvm.functions.Function1;

import ids.ViewIds;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NovelTypePickedCallback extends Lambda implements Function1 {
    final RankingFilterActivity activity;

    NovelTypePickedCallback(RankingFilterActivity activity) {
        super(1);
        this.activity = activity;
    }

    /**
     * Throws if the dialog passes null; the label assumes the novel layout holds
     * tvNovelTypeRanking.
     */
    public final void onPicked(PickerData it) {
        Intrinsics.checkNotNullParameter(it, "it");
        TextView typeText = (TextView)activity.findCachedView(ViewIds.tvNovelTypeRanking);
        typeText.setText(it.getShowContent());
        activity.setSelectedPicker(it);
    }

    @Override
    public Object invoke(Object value) {
        // Casts the untyped Function1 argument to PickerData; any other type fails with
        // ClassCastException.
        this.onPicked((PickerData)value);
        return Unit.INSTANCE;
    }
}
