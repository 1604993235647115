/*
 * Supplies RecyclerView item offsets for a list that mixes several adapters, choosing a rule from
 * the runtime type of each item's view holder. Two holder types share the first grid settings,
 * ArticleAdapter items use the second grid settings and AllArticlesAdapter items use the third.
 * TemplateViewHolder, TemplateThree and BannerRegion items get fixed offsets, and any other holder
 * gets only the side edges. Grid items spread their horizontal gap across the columns, and the
 * outer columns get leftEdge and rightEdge. The masked constructor only fills in defaults before
 * delegating to the full one.
 */
package com.melvitix.ccc.utilties.custom;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.articles.AllArticlesAdapter;
import app.articles.ArticleAdapter;
import app.articles.ArticleHomeLatestAdapter;
import app.articles.ArticleTemplateThreeAdapter;
import app.articles.BannerRegionAdapter;
import app.articles.TemplateAdapter2;
import app.articles.TemplateOneAdapter;

public final class MultiTypeSpacingDecoration extends RecyclerView.ItemDecoration {
   /**
    * These are the outer side margins, used on the first and last columns of every grid and on
    * several full-width holder types.
    */
   private final int leftEdge;
   private final int rightEdge;
   private final int columns;
   private final int horizontalGap;
   private final int bottomGap;
   private final int lastRowBottomGap;
   /**
    * Grid settings for ArticleAdapter items; columns2 must be nonzero for the modulo below.
    */
   private final int columns2;
   private final int horizontalGap2;
   private final int bottomGap2;
   private final int lastRowBottomGap2;
   /**
    * Bottom offset for TemplateThree items only.
    */
   private final int bottomGap3;
   /**
    * columns3, horizontalGap3 and bottomGap4 serve AllArticlesAdapter items, which get no last-row
    * case.
    */
   private final int columns3;
   private final int horizontalGap3;
   private final int bottomGap4;

   @Override
   public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
      Intrinsics.checkNotNullParameter(outRect, "outRect");
      Intrinsics.checkNotNullParameter(view, "view");
      Intrinsics.checkNotNullParameter(parent, "parent");
      Intrinsics.checkNotNullParameter(state, "state");
      RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
      int col;
      int index;
      double itemCount;
      if (holder instanceof TemplateAdapter2.TemplateViewHolder) {
         outRect.left = this.leftEdge;
         outRect.right = this.rightEdge;
         outRect.top = 0;
         // TemplateViewHolder items borrow lastRowBottomGap from the first grid as their bottom
         // offset.
         outRect.bottom = this.lastRowBottomGap;
      } else {
         // LatestViewHolder and TemplateOneAdapter.ArticleViewHolder items are laid out by the
         // same first-grid rules.
         boolean isGridItem = holder instanceof ArticleHomeLatestAdapter.LatestViewHolder;
         RecyclerView.Adapter adapter;
         if (!isGridItem) {
            isGridItem = holder instanceof TemplateOneAdapter.ArticleViewHolder;
         }

         if (isGridItem) {
            index = holder.getBindingAdapterPosition();
            col = index % this.columns;
            // Example with columns 2, horizontalGap 20, and leftEdge and rightEdge both 16. Column
            // 0 gets left 0, replaced by 16, and right 20 - 20 / 2 = 10. Column 1 gets left 10 and
            // right 0, replaced by 16. Inner neighbours end up 20 apart, and the outer margins are
            // the edges.
            outRect.left = col * this.horizontalGap / this.columns;
            outRect.right = this.horizontalGap - (col + 1) * this.horizontalGap / this.columns;
            if (col == 0) {
               outRect.left = this.leftEdge;
            }

            if (col == this.columns - 1) {
               outRect.right = this.rightEdge;
            }

            outRect.bottom = this.bottomGap;
            outRect.top = 0;
            adapter = holder.getBindingAdapter();
            if (adapter != null) {
               itemCount = (double)adapter.getItemCount();
               // This is the same last-row test as the other grids. With 5 items and 2 columns,
               // ceil gives 3 rows and the threshold is (3 - 1) * 2 - 1 = 3, so only index 4 gets
               // lastRowBottomGap.
               if (index > ((int)Math.ceil(itemCount / (double)this.columns) - 1) * this.columns - 1) {
                  outRect.bottom = this.lastRowBottomGap;
               }
            }
         } else if (holder instanceof ArticleAdapter.ArticleViewHolder) {
            index = ((ArticleAdapter.ArticleViewHolder)holder).getBindingAdapterPosition();
            col = index % this.columns2;
            outRect.left = col * this.horizontalGap2 / this.columns2;
            outRect.right = this.horizontalGap2 - (col + 1) * this.horizontalGap2 / this.columns2;
            if (col == 0) {
               outRect.left = this.leftEdge;
            }

            if (col == this.columns2 - 1) {
               outRect.right = this.rightEdge;
            }

            outRect.bottom = this.bottomGap2;
            outRect.top = 0;
            adapter = holder.getBindingAdapter();
            if (adapter != null) {
               itemCount = (double)adapter.getItemCount();
               if (index > ((int)Math.ceil(itemCount / (double)this.columns2) - 1) * this.columns2 - 1) {
                  outRect.bottom = this.lastRowBottomGap2;
               }
            }
         } else if (holder instanceof ArticleTemplateThreeAdapter.TemplateThreeViewHolder) {
            outRect.right = 0;
            outRect.left = 0;
            outRect.top = 0;
            outRect.bottom = this.bottomGap3;
         } else if (holder instanceof AllArticlesAdapter.AllArticlesViewHolder) {
            // In both AllArticles branches top is never set, so it keeps the zero that
            // RecyclerView puts into the rect before asking each decoration. With one column, the
            // item takes both edges and bottomGap4.
            if (this.columns3 == 1) {
               outRect.left = this.leftEdge;
               outRect.right = this.rightEdge;
               outRect.bottom = this.bottomGap4;
            } else {
               index = ((AllArticlesAdapter.AllArticlesViewHolder)holder).getBindingAdapterPosition();
               col = index % this.columns3;
               outRect.left = col * this.horizontalGap3 / this.columns3;
               outRect.right = this.horizontalGap3 - (col + 1) * this.horizontalGap3 / this.columns3;
               if (col == 0) {
                  outRect.left = this.leftEdge;
               }

               if (col == this.columns3 - 1) {
                  outRect.right = this.rightEdge;
               }

               outRect.bottom = this.bottomGap4;
            }
         } else if (holder instanceof BannerRegionAdapter.RegionViewHolder) {
            outRect.top = 0;
            outRect.bottom = 0;
            outRect.right = 0;
            outRect.left = 0;
         } else {
            // Any unmatched holder is inset by the side edges but gets no vertical spacing.
            outRect.top = 0;
            outRect.bottom = 0;
            outRect.right = this.rightEdge;
            outRect.left = this.leftEdge;
         }
      }

   }

   public MultiTypeSpacingDecoration(int leftEdge, int rightEdge, int columns, int horizontalGap, int bottomGap, int lastRowBottomGap, int columns2, int horizontalGap2, int bottomGap2, int lastRowBottomGap2, int bottomGap3, int columns3, int horizontalGap3, int bottomGap4) {
      this.leftEdge = leftEdge;
      this.rightEdge = rightEdge;
      this.columns = columns;
      this.horizontalGap = horizontalGap;
      this.bottomGap = bottomGap;
      this.lastRowBottomGap = lastRowBottomGap;
      this.columns2 = columns2;
      this.horizontalGap2 = horizontalGap2;
      this.bottomGap2 = bottomGap2;
      this.lastRowBottomGap2 = lastRowBottomGap2;
      this.bottomGap3 = bottomGap3;
      this.columns3 = columns3;
      this.horizontalGap3 = horizontalGap3;
      this.bottomGap4 = bottomGap4;
   }

   public MultiTypeSpacingDecoration(int leftEdge, int rightEdge, int columns, int horizontalGap, int bottomGap, int lastRowBottomGap, int columns2, int horizontalGap2, int bottomGap2, int lastRowBottomGap2, int bottomGap3, int columns3, int horizontalGap3, int bottomGap4, int defaultsMask, DefaultConstructorMarker marker) {
      // Set bits in defaultsMask replace their arguments with defaults: bits 4, 64 and 2048 make
      // the three column counts 1, and every other bit gives 0.
      this((defaultsMask & 1) != 0 ? 0 : leftEdge,
              (defaultsMask & 2) != 0 ? 0 : rightEdge,
              (defaultsMask & 4) != 0 ? 1 : columns,
              (defaultsMask & 8) != 0 ? 0 : horizontalGap,
              (defaultsMask & 16) != 0 ? 0 : bottomGap,
              (defaultsMask & 32) != 0 ? 0 : lastRowBottomGap,
              (defaultsMask & 64) != 0 ? 1 : columns2,
              (defaultsMask & 128) != 0 ? 0 : horizontalGap2,
              (defaultsMask & 256) != 0 ? 0 : bottomGap2,
              (defaultsMask & 512) != 0 ? 0 : lastRowBottomGap2,
              (defaultsMask & 1024) != 0 ? 0 : bottomGap3,
              (defaultsMask & 2048) == 0 ? columns3 : 1,
              (defaultsMask & 4096) != 0 ? 0 : horizontalGap3,
              (defaultsMask & 8192) == 0 ? bottomGap4 : 0);
   }
}
