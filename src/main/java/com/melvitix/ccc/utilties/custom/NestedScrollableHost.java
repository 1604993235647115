/*
 * Lets a scrollable first child sit inside a ViewPager2 by deciding, for each intercepted touch,
 * whether the nearest ViewPager2 ancestor may take the gesture. onInterceptTouchEvent hands every
 * event to handleTouchIntercept. That method finds the ancestor, checks that the child can scroll
 * along the pager's axis, and blocks parent interception on ACTION_DOWN. On ACTION_MOVE past the
 * touch slop, it either keeps blocking or releases the gesture. downX and downY carry the press
 * position from the down event to later moves.
 */
package com.melvitix.ccc.utilties.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class NestedScrollableHost extends FrameLayout {

    private final LinkedHashMap _$_findViewCache = new LinkedHashMap();

    public NestedScrollableHost(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");

        // The scaled touch slop is the distance, in pixels for this display, that a move must
        // exceed before handleTouchIntercept decides who owns the gesture.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private final int touchSlop;
    private float downX;
    private float downY;

    private final View getChild(){
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private final boolean canChildScroll(int orientation, float delta) {
        int direction = -(int) Math.signum(delta); // 捲動方向與手指位移方向相反（delta 為零時方向為零）
        if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            return getChild() != null && getChild().canScrollHorizontally(direction);
        } else if (orientation == ViewPager2.ORIENTATION_VERTICAL) {
            return getChild() != null && getChild().canScrollVertically(direction);
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Walks up through View parents until it reaches a ViewPager2, and returns null once a parent
     * is not a View.
     */
    private final ViewPager2 getParentViewPager() {
        View v = getParent() instanceof View ? (View) getParent() : null;
        while (v != null && v instanceof ViewPager2 == false) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v instanceof ViewPager2 ? (ViewPager2) v : null;
    }

    private final void handleTouchIntercept(MotionEvent e){
        Integer orientation = getParentViewPager() == null ? null : getParentViewPager().getOrientation();

        // Without a ViewPager2 ancestor nothing is requested, so normal interception applies.
        if (orientation == null)
            return;

        boolean canChildScroll = canChildScroll(orientation, -1f); // 子視圖在 ViewPager2 的方向上任一方向可捲動時才繼續處理
        canChildScroll = canChildScroll == false ?  canChildScroll(orientation, 1.0f) : canChildScroll;
        if (!canChildScroll)
            return;

        if(e.getAction() == MotionEvent.ACTION_DOWN){
            downX = e.getX();
            downY = e.getY();

            getParent().requestDisallowInterceptTouchEvent(true);//先禁止父層（含 ViewPager2）攔截觸控事件
        }
        else if(e.getAction() == MotionEvent.ACTION_MOVE){
            float dx = e.getX() - downX;
            float dy = e.getY() - downY; //取得差距長度

            // ORIENTATION_HORIZONTAL is 0, so oriented is true for a horizontal pager. Motion
            // along the pager's axis is halved, which biases the choice toward the cross axis.
            // Example: a horizontal pager with dx 30 and dy 20 gives scaledDx 15 and scaledDy 20,
            // so the gesture counts as vertical.
            final boolean oriented = 0 == orientation;
            float scaledDx = Math.abs(dx) * (oriented ? .5f : 1f);
            float scaledDy = Math.abs(dy) * (oriented ? 1f : .5f);


            if (scaledDx > touchSlop || scaledDy > touchSlop) {

                if(oriented == scaledDy > scaledDx){
                    // 手勢方向與 ViewPager2 的方向垂直 故移交手勢權
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                else if(canChildScroll(orientation, oriented ? dx : dy)){
                    getParent().requestDisallowInterceptTouchEvent(true); // 保留手勢權; 交由子視圖處理
                }
                else{
                    getParent().requestDisallowInterceptTouchEvent(false); // 移交手勢權
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        Intrinsics.checkNotNullParameter(e, "e");
        handleTouchIntercept(e);
        return super.onInterceptTouchEvent(e);
    }


}
