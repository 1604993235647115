package com.melvitix.ccc.utilties.custom;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Spacing of a linear list: every item gets top, bottom, left and right; the first item's top is
 * firstTop and the last item's bottom is lastBottom when they are set (above 0). The first
 * headerCount items get none.
 */
public final class LinearSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int top;
    private final int bottom;
    private final int left;
    private final int right;
    private final int firstTop;
    private final int lastBottom;
    private final int headerCount;

    public LinearSpacingItemDecoration(int top, int bottom, int left, int right, int firstTop, int lastBottom, int headerCount) {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        this.firstTop = firstTop;
        this.lastBottom = lastBottom;
        this.headerCount = headerCount;
    }

    // mask 中被設定的位元代表對應參數使用預設值 (0)
    public LinearSpacingItemDecoration(int top, int bottom, int left, int right, int firstTop, int lastBottom, int headerCount, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : top, (mask & 2) != 0 ? 0 : bottom, (mask & 4) != 0 ? 0 : left,
                (mask & 8) != 0 ? 0 : right, (mask & 0x10) != 0 ? 0 : firstTop,
                (mask & 0x20) != 0 ? 0 : lastBottom, (mask & 0x40) != 0 ? 0 : headerCount);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view) - headerCount;
        if (pos < 0) {
            return;
        }
        outRect.set(left, pos == 0 && firstTop > 0 ? firstTop : top, right, bottom);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter != null && pos == adapter.getItemCount() - headerCount - 1 && lastBottom > 0) {
            outRect.bottom = lastBottom;
        }
    }
}
