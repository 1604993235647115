/*
 * Leaves every touch to its children until setReadingComplete(true) is called. After that it
 * intercepts gestures as CustomRecyclerView does, and that class's scrollable flag still applies
 * in onTouchEvent.
 */
package com.melvitix.ccc.utilties.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import kotlin.jvm.internal.Intrinsics;

public final class CustomReaderRecyclerView extends CustomRecyclerView {
    /**
     * False at construction, so interception starts disabled.
     */
    private boolean readingComplete;

    public CustomReaderRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomReaderRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void setReadingComplete(boolean readingComplete) {
        this.readingComplete = readingComplete;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Intrinsics.checkNotNullParameter(ev, "ev");
        if (!readingComplete) {
            // Returning false never takes the gesture away from a child, so item views keep
            // receiving every touch event.
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }
}
