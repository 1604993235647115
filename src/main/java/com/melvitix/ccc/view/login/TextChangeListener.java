/*
 * Hides a field's validation alert, both icon and row, as soon as its text changes, so an error
 * shown by the register button disappears once the user edits. RegisterActivity attaches one per
 * input.
 */
package com.melvitix.ccc.view.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class TextChangeListener implements TextWatcher {
    final ImageView $errorIcon;
    final LinearLayout $errorLayout;

    TextChangeListener(ImageView imageView, LinearLayout linearLayout) {
        this.$errorIcon = imageView;
        this.$errorLayout = linearLayout;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    /**
     * Runs on every edit, deletions included. Either view may be null, and the name field passes
     * both as null, so this does nothing there.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        ImageView imageView = this.$errorIcon;
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        LinearLayout linearLayout = this.$errorLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
    }
}
