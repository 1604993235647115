/*
 * Installs click listeners that drop a click when it comes too soon after the last accepted one,
 * as judged by the shared TapTimer.
 */
package app.settings;

import kotlin.Unit;

import android.view.View;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class ClickGuard {
    public static final void setGuardedClickListener(View view, Function0<Unit> act) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(act, "act");

        view.setOnClickListener(aView -> guardedClick(act, aView));
    }

    /**
     * TapTimer is global, so a tap on one guarded view also blocks all other guarded views for the
     * same window of time.
     */
    private static final void guardedClick(Function0<Unit> act, View aView) {
        Intrinsics.checkNotNullParameter(act, "$act");
        if (TapTimer.instance.isDoubleTap()) {
            return;
        }
        act.invoke();
    }
}
