/*
 * Recolors the text field of a number picker. All three addView overloads first let the base class
 * add the child and then pass it to tintEditTextColor. Only EditText children have their text
 * color changed, to a color resource; any other view is added unchanged.
 */
package com.melvitix.ccc.utilties.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.core.content.ContextCompat;

import com.melvitix.ccc.R;

import kotlin.jvm.internal.Intrinsics;

public final class CustomPicker extends NumberPicker {
    public CustomPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private void tintEditTextColor(View view) {
        if (view instanceof EditText) {
            // The color is resolved through the view's context on each call.
            int color = ContextCompat.getColor(getContext(), R.color.color221815);
            ((EditText)view).setTextColor(color);
        }
    }

    @Override
    public void addView(View child) {
        Intrinsics.checkNotNullParameter(child, "child");
        super.addView(child);
        // Tinting comes after the add, so the child is already in place when its color is changed.
        tintEditTextColor(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        Intrinsics.checkNotNullParameter(child, "child");
        Intrinsics.checkNotNullParameter(params, "params");
        super.addView(child, params);
        tintEditTextColor(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        Intrinsics.checkNotNullParameter(child, "child");
        Intrinsics.checkNotNullParameter(params, "params");
        super.addView(child, index, params);
        tintEditTextColor(child);
    }
}
