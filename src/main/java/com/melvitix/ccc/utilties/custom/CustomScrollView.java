/*
 * A nested scroll view that can be locked. With scrollable set to false, both
 * onInterceptTouchEvent and onTouchEvent return false, so the view neither takes gestures from its
 * children nor scrolls itself. Each scroll position change is reported to the listener, which is
 * typed to CustomScrollView, after the base class handles it.
 */
package com.melvitix.ccc.utilties.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

import kotlin.jvm.internal.Intrinsics;

public final class CustomScrollView extends NestedScrollView {
    private boolean scrollable = true;
    /**
     * Null until setScrollChangeListener is called, and onScrollChanged skips the callback while
     * it is null.
     */
    private ScrollListener scrollListener;


    public CustomScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Intrinsics.checkNotNullParameter(ev, "ev");
        // Blocking interception as well keeps a drag that starts on a child from being taken over
        // by this view.
        return !scrollable ? false : super.onInterceptTouchEvent(ev);
    }

    public final void setScrollChangeListener(CustomScrollView.ScrollListener scrollChangeListener) {
        Intrinsics.checkNotNullParameter(scrollChangeListener, "scrollChangeListener");
        scrollListener = scrollChangeListener;
    }

    public final void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Intrinsics.checkNotNullParameter(ev, "ev");
        // When locked, even ACTION_DOWN is declined, so a gesture that begins on empty space does
        // not scroll the view.
        return !scrollable ? false : super.onTouchEvent(ev);
    }

    public interface ScrollListener {
        void onScrolled(CustomScrollView target);
    }
}
