/*
 * Chooses offsets by the view holder's type: NewArticleAdapter holders form a grid of gridColumns,
 * TopicAdapter holders form a list or a grid of listColumns, and any other holder gets zero
 * offsets. Positions come from getBindingAdapterPosition, so they count within each holder's own
 * adapter when adapters are combined. Inner gaps split spacing so that the outer edges stay flush.
 */
package com.melvitix.ccc.utilties.custom;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.article.ui.NewArticleAdapter;
import app.article2.TopicAdapter;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 自定義 GridLayout 間距
 *
 * @param listBottomSpacing : 用於帶有子列表的列表項
 */
public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int gridColumns;
    private final int listColumns;
    private final int spacing;
    private final int bottomSpacing;
    private final int lastRowBottomSpacing;
    private final int listBottomSpacing;

    // mask 中被設定的位元代表對應參數使用預設值
    public GridSpacingItemDecoration(int gridColumns, int listColumns, int spacing, int bottomSpacing,
            int lastRowBottomSpacing, int listBottomSpacing, int mask, DefaultConstructorMarker marker) {
        // Set mask bits 1 and 2 default gridColumns and listColumns to 1; bits 4 to 0x20 zero the
        // four spacing values.
        this((mask & 1) != 0 ? 1 : gridColumns, (mask & 2) == 0 ? listColumns : 1, (mask & 4) != 0 ? 0 : spacing,
                (mask & 8) != 0 ? 0 : bottomSpacing, (mask & 0x10) != 0 ? 0 : lastRowBottomSpacing,
                (mask & 0x20) != 0 ? 0 : listBottomSpacing);
    }

    public GridSpacingItemDecoration(int gridColumns, int listColumns, int spacing, int bottomSpacing,
            int lastRowBottomSpacing, int listBottomSpacing) {
        this.gridColumns = gridColumns;
        this.listColumns = listColumns;
        this.spacing = spacing;
        this.bottomSpacing = bottomSpacing;
        this.lastRowBottomSpacing = lastRowBottomSpacing;
        this.listBottomSpacing = listBottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder position = parent.getChildViewHolder(view);

        // 以最左邊、最右邊間距為 0，其他以每格 column 次數換算變動距離
        if (position instanceof NewArticleAdapter.NewArticleViewHolder) {
            RecyclerView.ViewHolder holder = position;
            int size = holder.getBindingAdapterPosition();
            int column = size % gridColumns;

            // With spacing 12 and 3 columns, columns 0, 1 and 2 get left 0, 4, 8 and right 8, 4,
            // 0. Each cell gives up 8, so widths stay equal.
            outRect.left = column * spacing / gridColumns;
            outRect.right = spacing - (column + 1) * spacing / gridColumns;

            if (column == 0) {
                outRect.left = 0;
            }
            if (column == gridColumns - 1) {
                outRect.right = 0;
            }

            outRect.bottom = bottomSpacing;

            // 每個 Tab 底部資料數的最後一列
            RecyclerView.Adapter<? extends RecyclerView.ViewHolder> bindingAdapter = holder.getBindingAdapter();
            // The last row is measured against the binding adapter's own count. For example, 5
            // items in 2 columns give a threshold of (3 - 1) * 2 - 1 = 3, so only position 4 takes
            // lastRowBottomSpacing. With no binding adapter, bottomSpacing stays.
            if (bindingAdapter != null
                    && size > ((int) Math.ceil((double) bindingAdapter.getItemCount() / gridColumns) - 1) * gridColumns - 1) {
                outRect.bottom = lastRowBottomSpacing;
            }

            outRect.top = 0;
        } else if (position instanceof TopicAdapter.TopicViewHolder) {
            // A single list column needs no horizontal split, so only the bottom gap is set.
            if (listColumns == 1) {
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = 0;
                outRect.bottom = listBottomSpacing;
            } else {
                int size = position.getBindingAdapterPosition();
                int column = size % listColumns;

                outRect.left = column * spacing / listColumns;
                outRect.right = spacing - (column + 1) * spacing / listColumns;

                if (column == 0) {
                    outRect.left = 0;
                }
                if (column == listColumns - 1) {
                    outRect.right = 0;
                }

                // Unlike the article grid, topic rows have no last-row case, so every topic item
                // gets listBottomSpacing.
                outRect.bottom = listBottomSpacing;
                outRect.top = 0;
            }
        } else {
            outRect.top = 0;
            outRect.bottom = 0;
            outRect.right = 0;
            outRect.left = 0;
        }
    }
}
