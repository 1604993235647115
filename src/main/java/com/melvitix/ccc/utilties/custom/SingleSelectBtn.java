/*
 * A FrameLayout with no behaviour of its own that serves as a type marker:
 * SingleSelectConstrainlayout attaches its selection click listener only to children of this
 * class.
 */
package com.melvitix.ccc.utilties.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SingleSelectBtn extends FrameLayout {
  private final LinkedHashMap _$_findViewCache = new LinkedHashMap();

  public SingleSelectBtn(@NotNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
    Intrinsics.checkNotNullParameter(context, "context");
  }

  /**
   * Bit 2 of defaultsMask turns attrs into null and bit 4 sets defStyle to 0. The two-argument
   * constructor passes 4, so only defStyle takes its default.
   */
  public SingleSelectBtn(Context context, AttributeSet attrs, int defStyle, int defaultsMask, DefaultConstructorMarker marker) {
    this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyle);
  }

  public SingleSelectBtn(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    Intrinsics.checkNotNullParameter(context, "context");
  }


}
