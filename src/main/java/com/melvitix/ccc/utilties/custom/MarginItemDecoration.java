/*
 * Applies the same four margins to every RecyclerView item, with no regard to position, item count
 * or view type.
 */
package com.melvitix.ccc.utilties.custom;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemDecoration : 紀錄 Recycler 邊界
 *
 * @param topMargin : 上方間距值
 * @param bottomMargin : 下方間距值
 */
public final class MarginItemDecoration extends RecyclerView.ItemDecoration {
    private final int topMargin;
    private final int bottomMargin;
    private final int leftMargin;
    private final int rightMargin;

    /**
     * The values go into outRect as given, so callers pass pixels, not dp.
     */
    public MarginItemDecoration(int topMargin, int bottomMargin, int leftMargin, int rightMargin) {
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
    }

    /**
     * Each call overwrites all four sides, so whatever outRect held before is discarded.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = topMargin;
        outRect.bottom = bottomMargin;
        outRect.left = leftMargin;
        outRect.right = rightMargin;
    }
}
