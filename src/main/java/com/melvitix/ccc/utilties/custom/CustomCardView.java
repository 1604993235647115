/*
 * Extends a card view with a switch that blocks drag gestures and a callback fired on each scroll
 * position change. setScrollable sets the flag that onTouchEvent reads. onScrollChanged lets the
 * base class update first and then passes the view itself to the registered listener.
 */
package com.melvitix.ccc.utilties.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.cardview.widget.CardView;

import kotlin.jvm.internal.Intrinsics;

public class CustomCardView extends CardView {

    public interface ScrollListener{
        void onScrolled(View target);
    }

    /**
     * Starts as true, so the card behaves like a plain CardView until setScrollable(false) is
     * called.
     */
    private boolean scrollable = true;
    private ScrollListener scrollListener;

    public CustomCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void setScrollChangeListener(ScrollListener scrollChangeListener) {
        // A null listener is rejected by throwing, so the field is only ever set to a real
        // listener.
        Intrinsics.checkNotNullParameter(scrollChangeListener, "scrollChangeListener");
        scrollListener = scrollChangeListener;
    }

    public final void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Until a listener is set the field is null, and only the base class handles the change.
        if (scrollListener != null) {
            scrollListener.onScrolled(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Intrinsics.checkNotNullParameter(ev, "ev");
        // Only drag events are blocked while scrolling is disabled
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if(!scrollable) {
                // Returning false for ACTION_MOVE while taps still reach super lets clicks work on
                // a locked card.
                return false;
            } else {
                return super.onTouchEvent(ev);
            }
        } else {
            return super.onTouchEvent(ev);
        }
    }
}
