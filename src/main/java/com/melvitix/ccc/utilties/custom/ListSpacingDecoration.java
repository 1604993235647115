/*
 * Provides RecyclerView item offsets whose layout depends on FlagStore.INSTANCE.isEnabled(), which
 * is read again on every call. When it returns true, every item gets half of innerSpacing on each
 * side and half of bottomSpacing below, plus half of bottomSpacing above from index 3 on.
 * Otherwise index 0 gets only the side spacing, and later items alternate between a left and a
 * right column.
 */
package com.melvitix.ccc.utilties.custom;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.settings.FlagStore;

public final class ListSpacingDecoration extends RecyclerView.ItemDecoration {
   private final int topSpacing;
   private final int leftSpacing;
   private final int rightSpacing;
   private final int innerSpacing;
   private final int bottomSpacing;

   @Override
   public void getItemOffsets(@NotNull Rect outRect, @NotNull View itemView, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
      Intrinsics.checkNotNullParameter(outRect, "outRect");
      Intrinsics.checkNotNullParameter(itemView, "view");
      Intrinsics.checkNotNullParameter(parent, "parent");
      Intrinsics.checkNotNullParameter(state, "state");
      int index = parent.getChildAdapterPosition(itemView);
      if (FlagStore.INSTANCE.isEnabled()) {
         // Indexes 0, 1 and 2 get no top offset. From index 3 on, the half above one item and the
         // half below the item before it add up to one full bottomSpacing.
         if (index >= 3) {
            outRect.top = this.bottomSpacing / 2;
         } else {
            outRect.top = 0;
         }

         outRect.bottom = this.bottomSpacing / 2;
         outRect.left = this.innerSpacing / 2;
         outRect.right = this.innerSpacing / 2;
      } else {
         if (index == 0) {
            outRect.left = this.leftSpacing;
            outRect.right = this.rightSpacing;
            return;
         }

         outRect.top = this.topSpacing;
         // Odd indexes take the left side and even ones the right, so after index 0 the items pair
         // up as 1 and 2, then 3 and 4. Each inner edge gets half of innerSpacing, so the gap
         // within a pair is one innerSpacing.
         if (index % 2 != 0) {
            outRect.left = this.leftSpacing;
            outRect.right = this.innerSpacing / 2;
         } else {
            outRect.left = this.innerSpacing / 2;
            outRect.right = this.rightSpacing;
         }
      }

   }

   // extraSpacing and columns are accepted but not used
   public ListSpacingDecoration(int topSpacing, int extraSpacing, int leftSpacing, int rightSpacing, int innerSpacing, int bottomSpacing, int columns) {
      this.topSpacing = topSpacing;
      this.leftSpacing = leftSpacing;
      this.rightSpacing = rightSpacing;
      this.innerSpacing = innerSpacing;
      this.bottomSpacing = bottomSpacing;
   }

   public ListSpacingDecoration(int topSpacing, int extraSpacing, int leftSpacing, int rightSpacing, int innerSpacing, int bottomSpacing, int columns, int defaultsMask, DefaultConstructorMarker marker) {
      // Set bits in defaultsMask replace their arguments with 0, except bit 64, which makes
      // columns 1.
      this((defaultsMask & 1) != 0 ? 0 : topSpacing,
              (defaultsMask & 2) != 0 ? 0 : extraSpacing,
              (defaultsMask & 4) != 0 ? 0 : leftSpacing,
              (defaultsMask & 8) != 0 ? 0 : rightSpacing,
              (defaultsMask & 16) != 0 ? 0 : innerSpacing,
              (defaultsMask & 32) == 0 ? bottomSpacing : 0,
              (defaultsMask & 64) != 0 ? 1 : columns);
   }
}
