/*
 * Focus listener that recolours a separate highlight view, the password divider in
 * AutoLoginActivity. The view turns colorE69312 while the watched field has focus and colorEEEEEE
 * when it loses focus, with colours resolved through the activity as context.
 */
package com.melvitix.ccc.view.login;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.melvitix.ccc.R;

public final class FocusHighlighter implements View.OnFocusChangeListener {
    final View highlight;

    final AutoLoginActivity activity;

    FocusHighlighter(View view, AutoLoginActivity activity) {
        this.highlight = view;
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.highlight.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.colorE69312));
        } else {
            this.highlight.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.colorEEEEEE));
        }
    }
}
