/*
 * Spreads RecyclerView grid cells evenly between fixed outer insets and ignores the first
 * headerCount adapter items. getItemOffsets turns each item's adapter position into a column and a
 * row, and reads the adapter's item count to find the last row.
 */
package com.melvitix.ccc.utilties.custom;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 自定義 GridLayout 間距，平均間距在各個item
 * @param firstRowTop : 第一排上方間距
 * @param lastRowBottom : 最後一排下方間距
 * @param leftInset : 整個element左側內部空間距離
 * @param rightInset : 整個element右側內部空間距離
 */
public final class EvenGridItemDecoration extends RecyclerView.ItemDecoration {
    private final int firstRowTop;
    private final int lastRowBottom;
    private final int leftInset;
    private final int rightInset;
    private final int totalWidth;
    private final int rowSpacing;
    private final int columns;
    private final int headerCount;

    // mask 中被設定的位元代表對應參數使用預設值
    public EvenGridItemDecoration(int firstRowTop, int lastRowBottom, int leftInset, int rightInset, int totalWidth,
            int rowSpacing, int columns, int headerCount, int mask, DefaultConstructorMarker marker) {
        // Each set mask bit swaps in a default: bits 1 to 0x20 zero the first six values, bit 0x40
        // makes columns 1, and bit 0x80 makes headerCount 0.
        this((mask & 1) != 0 ? 0 : firstRowTop, (mask & 2) != 0 ? 0 : lastRowBottom, (mask & 4) != 0 ? 0 : leftInset,
                (mask & 8) != 0 ? 0 : rightInset, (mask & 0x10) != 0 ? 0 : totalWidth,
                (mask & 0x20) != 0 ? 0 : rowSpacing, (mask & 0x40) != 0 ? 1 : columns,
                (mask & 0x80) == 0 ? headerCount : 0);
    }

    public EvenGridItemDecoration(int firstRowTop, int lastRowBottom, int leftInset, int rightInset, int totalWidth,
            int rowSpacing, int columns, int headerCount) {
        this.firstRowTop = firstRowTop;
        this.lastRowBottom = lastRowBottom;
        this.leftInset = leftInset;
        this.rightInset = rightInset;
        this.totalWidth = totalWidth;
        this.rowSpacing = rowSpacing;
        this.columns = columns;
        this.headerCount = headerCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Headers, and views with no adapter position (-1), give a negative pos and keep their
        // offsets untouched.
        int pos = parent.getChildAdapterPosition(view) - headerCount;
        if (pos < 0) return;

        int column = pos % columns;
        // left 間距為leftInset，加上column分到的間距
        outRect.left = (totalWidth - (leftInset + rightInset)) * column / columns + leftInset;
        // right 間距為totalWidth扣掉left，加上column分到的間距
        outRect.right =
                totalWidth - ((totalWidth - (rightInset + leftInset)) * (column + 1) / columns + leftInset);
        // 上下間距、第一排/最後一排的上下間距特別設定
        if (pos < columns) {
            outRect.top = firstRowTop;
        } else {
            outRect.top = rowSpacing;
        }
        double row = Math.floor((double) pos / columns);
        RecyclerView.Adapter<?> adapter = Objects.requireNonNull(parent.getAdapter());
        // Only the last row sets bottom. Its index is (itemCount - headerCount - 1) / columns,
        // rounded down, so 7 items, 1 header and 3 columns give row 1, which is pos 3 to 5.
        if (row == Math.floor((double) (adapter.getItemCount() - headerCount - 1) / columns)) {
            outRect.bottom = lastRowBottom;
        }
    }
}
