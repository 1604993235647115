/*
 * A WebView that replaces the height limit on every measure, so it grows to its content and an
 * enclosing scroll container does the scrolling. It reports each size change to an optional
 * OnWbvResizeListener after the WebView has handled it.
 */
package com.melvitix.ccc.utilties.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.settings.AppUtilsKt;

public final class UnscrollableWebView extends WebView {
   private final LinkedHashMap _$_findViewCache = new LinkedHashMap();
   @Nullable
   private OnWbvResizeListener resizeListener;

   public final void setOnWbvResizeListener(@NotNull OnWbvResizeListener onWbvResizeListener) {
      Intrinsics.checkNotNullParameter(onWbvResizeListener, "onWbvResizeListener");
      this.resizeListener = onWbvResizeListener;
   }

   @Override
   protected void onSizeChanged(int w, int h, int ow, int oh) {
      super.onSizeChanged(w, h, ow, oh);
      OnWbvResizeListener listener = this.resizeListener;
      if (listener != null) {
         listener.onResize(w, h, ow, oh);
      }

   }

   public UnscrollableWebView(@NotNull Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
      Intrinsics.checkNotNullParameter(context, "context");
   }

   /**
    * Bits 2 and 4 of defaultsMask default attrs to null and defStyleAttr to 0. The two-argument
    * constructor sets only bit 4.
    */
   public UnscrollableWebView(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
      this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
   }

   public UnscrollableWebView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(AppUtilsKt.createCompatContext(context), attrs, defStyleAttr);
      Intrinsics.checkNotNullParameter(context, "context");
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Integer.MIN_VALUE equals MeasureSpec.AT_MOST, and Integer.MAX_VALUE >> 2 is the largest
      // size a measure spec can hold. Together they let the view grow as tall as its content,
      // whatever height the parent offered, while the width spec is kept.
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, Integer.MIN_VALUE);
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }

   public interface OnWbvResizeListener {
      void onResize(int w, int h, int ow, int oh);
   }
}
