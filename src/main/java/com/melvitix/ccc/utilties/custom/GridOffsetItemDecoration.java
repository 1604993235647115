/*
 * Sets per-item offsets for a RecyclerView grid and skips the first headerCount adapter items.
 * Rows are split by halves of verticalSpacing and columns by shares of totalWidth, while the outer
 * edges take their own fixed values. The shorter constructors only fill defaults into the
 * eight-argument one, and getItemOffsets reads the adapter's item count to find the last row.
 */
package com.melvitix.ccc.utilties.custom;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 自定義 GridLayout 間距
 * @param firstRowTop : 第一排上方間距
 * @param lastRowBottom : 最後一排下方間距
 * @param firstColumnLeft : 第一列左側間距
 * @param lastColumnRight : 最後一列右側間距
 */
public final class GridOffsetItemDecoration extends RecyclerView.ItemDecoration {
    private final int firstRowTop;
    private final int lastRowBottom;
    private final int firstColumnLeft;
    private final int lastColumnRight;
    private final int totalWidth;
    private final int verticalSpacing;
    private final int columns;
    private final int headerCount;

    // mask 中被設定的位元代表對應參數使用預設值
    public GridOffsetItemDecoration(int firstRowTop, int lastRowBottom, int firstColumnLeft, int lastColumnRight,
            int totalWidth, int verticalSpacing, int columns, int headerCount, int mask,
            DefaultConstructorMarker marker) {
        // Bits 4, 8 and 0x80 of mask zero firstColumnLeft, lastColumnRight and headerCount; the
        // other arguments pass through as given.
        this(firstRowTop, lastRowBottom, (mask & 4) != 0 ? 0 : firstColumnLeft, (mask & 8) != 0 ? 0 : lastColumnRight,
                totalWidth, verticalSpacing, columns, (mask & 0x80) != 0 ? 0 : headerCount);
    }

    // The form Kotlin callers use, with headerCount left at its default 0.
    public GridOffsetItemDecoration(int firstRowTop, int lastRowBottom, int firstColumnLeft, int lastColumnRight,
            int totalWidth, int verticalSpacing, int columns) {
        this(firstRowTop, lastRowBottom, firstColumnLeft, lastColumnRight, totalWidth, verticalSpacing, columns, 0);
    }

    public GridOffsetItemDecoration(int firstRowTop, int lastRowBottom, int firstColumnLeft, int lastColumnRight,
            int totalWidth, int verticalSpacing, int columns, int headerCount) {
        this.firstRowTop = firstRowTop;
        this.lastRowBottom = lastRowBottom;
        this.firstColumnLeft = firstColumnLeft;
        this.lastColumnRight = lastColumnRight;
        this.totalWidth = totalWidth;
        this.verticalSpacing = verticalSpacing;
        this.columns = columns;
        this.headerCount = headerCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view) - headerCount;
        // Headers, and views with no adapter position (-1), leave outRect unchanged.
        if (pos < 0) {
            return;
        }

        // 上下間距、第一排/最後一排的上下間距特別設定
        outRect.top = verticalSpacing / 2;
        // These are integer halves, so a verticalSpacing of 9 gives 4 above and 4 below.
        outRect.bottom = verticalSpacing / 2;
        if (pos < columns) {
            outRect.top = firstRowTop;
        }
        RecyclerView.Adapter<?> adapter = Objects.requireNonNull(parent.getAdapter());
        int lastRow = (int) Math.ceil((double) (adapter.getItemCount() - headerCount) / columns) - 1;
        // The test pos >= lastRow * columns marks the last row: 7 items in 3 columns give lastRow
        // 2, so only pos 6 gets lastRowBottom.
        if (pos > lastRow * columns - 1) {
            outRect.bottom = lastRowBottom;
        }

        // 以最左邊、最右邊間距為 0，其他以每格 column 次數換算變動距離
        int column = pos % columns;
        // With totalWidth 30 and 3 columns, columns 0, 1 and 2 get left 0, 10, 20 and right 20,
        // 10, 0. Each pair sums to 20, so the cells share the width equally.
        outRect.left = column * totalWidth / columns;
        outRect.right = totalWidth - (column + 1) * totalWidth / columns;
        // 指定第一列的左側間距、最後一列的右邊間距
        if (pos % columns == 0) {
            outRect.left = firstColumnLeft;
        }
        // This is true exactly when column == columns - 1, so with one column both edge overrides
        // apply to every item.
        if ((pos + 1) % columns == 0) {
            outRect.right = lastColumnRight;
        }
    }
}
