/*
 * Gives RecyclerView items bottom gaps and side margins, and leaves every item before
 * separatorIndex with no offsets at all. The item at separatorIndex gets its own top gap, the
 * adapter's last item gets its own bottom gap, and the rest get itemBottom. defaultSpacing is
 * never stored; the constructors only use it to fill separatorTop and lastItemBottom.
 */
package com.melvitix.ccc.utilties.custom;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 設定除了前幾個和最後一個之外，其他項目的間距
 * @param defaultSpacing : separatorTop、lastItemBottom 未指定時的預設值
 * @param sideLeft : 左邊距
 * @param sideRight : 右邊距
 * @param separatorIndex : 分隔區item的位置
 */
public final class HeaderFooterItemDecoration extends RecyclerView.ItemDecoration {
    private int itemBottom;
    private int separatorTop;
    private int lastItemBottom;
    private final int sideLeft;
    private final int sideRight;
    private final int separatorIndex;

    // mask 中被設定的位元代表對應參數使用預設值
    public HeaderFooterItemDecoration(int itemBottom, int defaultSpacing, int separatorTop, int lastItemBottom,
            int sideLeft, int sideRight, int separatorIndex, int mask, DefaultConstructorMarker marker) {
        // Mask bit 2 makes defaultSpacing equal itemBottom, and bits 4 and 8 then copy that
        // default into separatorTop and lastItemBottom, so mask 0x0E gives all three the value
        // itemBottom. Bits 0x10 to 0x40 zero the margins and separatorIndex.
        this(itemBottom, (mask & 2) != 0 ? itemBottom : defaultSpacing,
                (mask & 4) != 0 ? ((mask & 2) != 0 ? itemBottom : defaultSpacing) : separatorTop,
                (mask & 8) != 0 ? ((mask & 2) != 0 ? itemBottom : defaultSpacing) : lastItemBottom,
                (mask & 0x10) != 0 ? 0 : sideLeft, (mask & 0x20) != 0 ? 0 : sideRight,
                (mask & 0x40) == 0 ? separatorIndex : 0);
    }

    // The form Kotlin callers use: separatorTop and lastItemBottom default to defaultSpacing, the
    // side margins and separatorIndex to 0.
    public HeaderFooterItemDecoration(int itemBottom, int defaultSpacing) {
        // With separatorIndex 0, item 0 is the separator and gets defaultSpacing above it.
        this(itemBottom, defaultSpacing, defaultSpacing, defaultSpacing, 0, 0, 0);
    }

    public HeaderFooterItemDecoration(int itemBottom, int defaultSpacing, int separatorTop, int lastItemBottom,
            int sideLeft, int sideRight, int separatorIndex) {
        this.itemBottom = itemBottom;
        this.separatorTop = separatorTop;
        this.lastItemBottom = lastItemBottom;
        this.sideLeft = sideLeft;
        this.sideRight = sideRight;
        this.separatorIndex = separatorIndex;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call resets outRect to zero before the branches below fill it.
        super.getItemOffsets(outRect, view, parent, state);
        int index = parent.getChildAdapterPosition(view);
        if (index < separatorIndex) {  // top
            outRect.top = 0;
            outRect.bottom = 0;
        } else if (index == separatorIndex) {
            outRect.top = separatorTop;
            outRect.bottom = itemBottom;
        } else {
            int count = Objects.requireNonNull(parent.getAdapter()).getItemCount();
            if (index == count - 1) {
                outRect.top = 0;
                outRect.bottom = lastItemBottom;
            } else {
                outRect.top = 0;
                outRect.bottom = itemBottom;
            }
        }

        // Side margins start at the separator, matching the vertical rule above.
        if (index < separatorIndex) {
            outRect.left = 0;
            outRect.right = 0;
        } else {
            outRect.left = sideLeft;
            outRect.right = sideRight;
        }
    }
}
