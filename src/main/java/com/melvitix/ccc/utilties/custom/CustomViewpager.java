/*
 * A view pager that reports every touch event to an optional listener and can have swiping
 * switched off. dispatchTouchEvent calls the listener first and then dispatches as usual, so the
 * listener sees events even while the pager is locked. onTouchEvent refuses the event when the
 * pager has no children or is locked.
 */
package com.melvitix.ccc.utilties.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;

public final class CustomViewpager extends ViewPager {
    private boolean scrollable;
    private TouchListener touchListener;

    public CustomViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so swiping is enabled by default.
        this.scrollable = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (this.touchListener != null) {
            // The listener runs before normal dispatch and cannot change how the event is handled.
            this.touchListener.onTouched(event);
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Nothing to swipe while the pager holds no pages
        if (getCurrentItem() == 0 && getChildCount() == 0) return false;

        // Returning false leaves the event unhandled by the pager, so it does not swipe.
        if(!scrollable) {
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public final void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public final void setVpgTouchListener(TouchListener vpgTouchListener) {
        // A null listener is rejected by throwing, so once a listener is set every dispatched
        // event reaches it.
        Intrinsics.checkNotNullParameter(vpgTouchListener, "vpgTouchListener");
        touchListener = vpgTouchListener;
    }

    public interface TouchListener {
        void onTouched(MotionEvent event);
    }
}
