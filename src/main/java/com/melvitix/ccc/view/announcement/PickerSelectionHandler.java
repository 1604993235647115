/*
 * Handles the item picked in the type picker dialog. invoke casts its argument to PickerData, and
 * onSelected rejects null, shows the item's display text in the type label and stores it as the
 * activity's selected type, which Apply then sends back in its result.
 */
package com.melvitix.ccc.view.announcement;

import android.widget.TextView;

import com.melvitix.ccc.view.data_class.PickerData;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import views.ViewIds;

final class PickerSelectionHandler extends Lambda implements Function1 {
    final AnnouncementFilterActivity activity;

    PickerSelectionHandler(AnnouncementFilterActivity activity) {
        super(1);
        this.activity = activity;
    }

    public final void onSelected(PickerData pickerData) {
        Intrinsics.checkNotNullParameter(pickerData, "it");
        ((TextView) activity.findViewCached(ViewIds.textFilterType)).setText(pickerData.getShowContent());
        activity.setSelectedType(pickerData);
    }

    @Override
    public Object invoke(Object obj) {
        onSelected((PickerData) obj);
        return Unit.INSTANCE;
    }
}
