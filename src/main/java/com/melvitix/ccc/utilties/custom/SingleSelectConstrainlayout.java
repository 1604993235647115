/*
 * Tracks one selected view among its children, like a radio group built on ConstraintLayout.
 * onViewAdded records any child that arrives already selected as both the current and the initial
 * selection. It also gives each SingleSelectBtn a click listener that moves the selection and
 * calls the registered OnSelectedListener. setInitSelect sets the initial selection from code, and
 * restoreInitSelection returns to it.
 */
package com.melvitix.ccc.utilties.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SingleSelectConstrainlayout extends ConstraintLayout {
  private final LinkedHashMap _$_findViewCache = new LinkedHashMap();
  @Nullable
  private View selectedView;
  @Nullable
  private SingleSelectConstrainlayout.OnSelectedListener selectedListener;
  @Nullable
  private View initSelectedView;

  public SingleSelectConstrainlayout(@NotNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
    Intrinsics.checkNotNullParameter(context, "context");
  }

  public SingleSelectConstrainlayout(Context context, AttributeSet attrs, int defStyle, int defaultsMask, DefaultConstructorMarker marker) {
    this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyle);
  }

  public SingleSelectConstrainlayout(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    Intrinsics.checkNotNullParameter(context, "context");
  }

  public final void setInitSelect(@NotNull SingleSelectBtn btn) {
    Intrinsics.checkNotNullParameter(btn, "btn");
    // This only marks btn as selected. Whatever view was selected before keeps its own selected
    // state, and no listener is called.
    this.initSelectedView = (View)btn;
    this.selectedView = (View)btn;
    this.selectedView.setSelected(true);
  }

  @Override
  public void addView(@Nullable View child) {
    super.addView(child);
  }

  @Override
  public void onViewAdded(@Nullable View child) {
    // ViewGroup calls this for each added child, including children inflated from XML. If several
    // children arrive selected, the last one becomes the initial and current selection.
    if (child != null && child.isSelected()) {
      this.initSelectedView = child;
      this.selectedView = child;
    }

    if (child instanceof SingleSelectBtn) {
      ((SingleSelectBtn)child).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
        public final void onClick(View it) {
          View touchingView = SingleSelectConstrainlayout.this.selectedView;
          // Clicking the button that is already selected changes nothing and does not notify the
          // listener.
          if (!Intrinsics.areEqual(child, touchingView)) {
            ((SingleSelectBtn)child).setSelected(true);
            touchingView = SingleSelectConstrainlayout.this.selectedView;
            if (touchingView != null) {
              touchingView.setSelected(false);
            }

            SingleSelectConstrainlayout.this.selectedView = child;
            SingleSelectConstrainlayout.OnSelectedListener listener = SingleSelectConstrainlayout.this.selectedListener;
            if (listener != null) {
              listener.onSelected(child);
            }
          }

        }
      }));
    }

    super.onViewAdded(child);
  }

  @Nullable
  public final View getSelectedView() {
    return this.selectedView;
  }

  public final void setSelectedListener(@NotNull SingleSelectConstrainlayout.OnSelectedListener selectedListener) {
    Intrinsics.checkNotNullParameter(selectedListener, "selectedListener");
    this.selectedListener = selectedListener;
  }

  public final void restoreInitSelection() {
    // When the initial view is null, the current view is deselected, selectedView becomes null and
    // the listener is not called. Otherwise the listener hears about the restored view as if it
    // had been clicked.
    if (!Intrinsics.areEqual(this.selectedView, this.initSelectedView)) {
      View touchingView = this.selectedView;
      if (touchingView != null) {
        touchingView.setSelected(false);
      }

      touchingView = this.initSelectedView;
      if (touchingView != null) {
        touchingView.setSelected(true);
      }

      this.selectedView = this.initSelectedView;
      SingleSelectConstrainlayout.OnSelectedListener listener = this.selectedListener;
      if (listener != null && this.initSelectedView != null) {
        Intrinsics.checkNotNull(this.initSelectedView);
        listener.onSelected(this.initSelectedView);
      }
    }

  }

  public interface OnSelectedListener {

      void onSelected(@Nullable View view);
  }
}
