/*
 * A recycler view with a scroll lock and a scroll callback. When scrollable is false, onTouchEvent
 * drops every event, not just drags, so the list cannot be scrolled by touch. onScrollChanged
 * passes the view to the registered listener after the base class runs. CustomReaderRecyclerView
 * inherits both behaviors.
 */
package com.melvitix.ccc.utilties.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public class CustomRecyclerView extends RecyclerView {

    public interface ScrollListener{
        void onScrolled(View target);
    }

    /**
     * True by default, so touch scrolling works until setScrollable(false) is called.
     */
    private boolean scrollable = true;
    private ScrollListener scrollListener;

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void setScrollChangeListener(ScrollListener scrollChangeListener) {
        Intrinsics.checkNotNullParameter(scrollChangeListener, "scrollChangeListener");
        scrollListener = scrollChangeListener;
    }

    public final void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The callback is skipped while no listener has been set.
        if (scrollListener != null) {
            scrollListener.onScrolled(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Intrinsics.checkNotNullParameter(ev, "ev");
        if(!scrollable) {
            // Declining ACTION_DOWN as well means the rest of that gesture is not delivered to
            // this view.
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }
}
