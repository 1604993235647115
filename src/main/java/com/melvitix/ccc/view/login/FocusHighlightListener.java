/*
 * Recolours an input's divider line and shows or hides its label as the input gains or loses
 * focus. RegisterActivity attaches one per field, passing the divider, itself as the Context for
 * colour lookups, and a label that may be absent.
 */
package com.melvitix.ccc.view.login;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melvitix.ccc.R;

public final class FocusHighlightListener implements View.OnFocusChangeListener {
    final View $divider;
    final RegisterActivity activity;
    final TextView $label;

    FocusHighlightListener(View view, RegisterActivity registerActivity, TextView textView) {
        this.$divider = view;
        this.activity = registerActivity;
        this.$label = textView;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // On gaining focus the divider takes the accent colour and the label becomes visible. The
        // label can be null because it comes from a view lookup that may miss, so it is skipped
        // then.
        if (hasFocus) {
            this.$divider.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.colorE69312));
            TextView textView = this.$label;
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        // On losing focus the divider takes the neutral colour and the label is set to GONE, which
        // frees its layout space.
        this.$divider.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.colorEEEEEE));
        TextView textView2 = this.$label;
        if (textView2 != null) {
            textView2.setVisibility(View.GONE);
        }
    }
}
