/*
 * Supplies RecyclerView item offsets for two kinds of column layouts, choosing the rule from the
 * type of each item's view holder. NewArticleViewHolder items split horizontalSpacing across the
 * columns so the outer edges stay flush, get bottomSpacing below, and get lastRowBottomSpacing
 * instead when they sit in the final row. ArticleColumnViewHolder items use the secondary values
 * and have no last-row case. Every other holder gets no offsets. Both constructors end up setting
 * the same seven fields, and the masked one only fills in defaults first.
 */
package com.melvitix.ccc.utilties.custom;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.article.adapter.ArticleColumnAdapter;
import app.article.ui.NewArticleAdapter;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
   private final int columns;
   private final int secondaryColumns;
   private final int horizontalSpacing;
   private final int bottomSpacing;
   private final int lastRowBottomSpacing;
   private final int secondaryHorizontalSpacing;
   private final int secondaryBottomSpacing;

   @Override
   public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
      Intrinsics.checkNotNullParameter(outRect, "outRect");
      Intrinsics.checkNotNullParameter(view, "view");
      Intrinsics.checkNotNullParameter(parent, "parent");
      Intrinsics.checkNotNullParameter(state, "state");
      RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
      if (holder instanceof NewArticleAdapter.NewArticleViewHolder) {
         int index = ((NewArticleAdapter.NewArticleViewHolder)holder).getBindingAdapterPosition();
         // Worked example with columns 3 and horizontalSpacing 30: column 0 gets left 0 and right
         // 20, column 1 gets 10 and 10, and column 2 gets 20 and 0. Every item gives up 20 in
         // total and each gap between neighbours is 30. columns must be nonzero, because zero
         // makes the modulo throw ArithmeticException.
         int col = index % this.columns;
         outRect.left = col * this.horizontalSpacing / this.columns;
         outRect.right = this.horizontalSpacing - (col + 1) * this.horizontalSpacing / this.columns;
         if (col == 0) {
            outRect.left = 0;
         }

         if (col == this.columns - 1) {
            outRect.right = 0;
         }

         outRect.bottom = this.bottomSpacing;
         RecyclerView.Adapter adapter = holder.getBindingAdapter();
         if (adapter != null) {
            double itemCount = (double)adapter.getItemCount();
            // An index past the start of the last row gets the last-row spacing. With 7 items and
            // 3 columns, ceil gives 3 rows and the threshold is (3 - 1) * 3 - 1 = 5, so only index
            // 6 qualifies. With 6 items the threshold is 2, so indexes 3 to 5 qualify.
            if (index > ((int)Math.ceil(itemCount / (double)this.columns) - 1) * this.columns - 1) {
               outRect.bottom = this.lastRowBottomSpacing;
            }
         }

         outRect.top = 0;
      } else if (holder instanceof ArticleColumnAdapter.ArticleColumnViewHolder) {
         // A single secondary column spans the full width, so only the bottom spacing is applied.
         if (this.secondaryColumns == 1) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = this.secondaryBottomSpacing;
         } else {
            int index = ((ArticleColumnAdapter.ArticleColumnViewHolder)holder).getBindingAdapterPosition();
            int col = index % this.secondaryColumns;
            outRect.left = col * this.secondaryHorizontalSpacing / this.secondaryColumns;
            outRect.right = this.secondaryHorizontalSpacing - (col + 1) * this.secondaryHorizontalSpacing / this.secondaryColumns;
            if (col == 0) {
               outRect.left = 0;
            }

            if (col == this.secondaryColumns - 1) {
               outRect.right = 0;
            }

            outRect.bottom = this.secondaryBottomSpacing;
            outRect.top = 0;
         }
      } else {
         outRect.top = 0;
         outRect.bottom = 0;
         outRect.right = 0;
         outRect.left = 0;
      }

   }

   public GridSpacingDecoration(int columns, int secondaryColumns, int horizontalSpacing, int bottomSpacing, int lastRowBottomSpacing, int secondaryHorizontalSpacing, int secondaryBottomSpacing) {
      this.columns = columns;
      this.secondaryColumns = secondaryColumns;
      this.horizontalSpacing = horizontalSpacing;
      this.bottomSpacing = bottomSpacing;
      this.lastRowBottomSpacing = lastRowBottomSpacing;
      this.secondaryHorizontalSpacing = secondaryHorizontalSpacing;
      this.secondaryBottomSpacing = secondaryBottomSpacing;
   }

   public GridSpacingDecoration(int columns, int secondaryColumns, int horizontalSpacing, int bottomSpacing, int lastRowBottomSpacing, int secondaryHorizontalSpacing, int secondaryBottomSpacing, int defaultsMask, DefaultConstructorMarker marker) {
      // Each set bit in defaultsMask replaces its argument with a default: bits 1 and 2 give one
      // column, and bits 4 through 64 give zero spacing.
      this((defaultsMask & 1) != 0 ? 1 : columns,
              (defaultsMask & 2) == 0 ? secondaryColumns : 1,
              (defaultsMask & 4) != 0 ? 0 : horizontalSpacing,
              (defaultsMask & 8) != 0 ? 0 : bottomSpacing,
              (defaultsMask & 16) != 0 ? 0 : lastRowBottomSpacing,
              (defaultsMask & 32) != 0 ? 0 : secondaryHorizontalSpacing,
              (defaultsMask & 64) != 0 ? 0 : secondaryBottomSpacing);
   }
}
