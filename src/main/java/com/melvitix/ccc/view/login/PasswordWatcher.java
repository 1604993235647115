/*
 * Text listener that shows the given image view while the watched text is non-empty. It hides the
 * view with GONE, freeing its space, when the text is null or empty. Only onTextChanged acts; the
 * before and after hooks do nothing.
 */
package com.melvitix.ccc.view.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

public final class PasswordWatcher implements TextWatcher {
    final ImageView imageView;

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    PasswordWatcher(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (charSequence != null && charSequence.length() != 0) {
            this.imageView.setVisibility(View.VISIBLE);
        } else {
            this.imageView.setVisibility(View.GONE);
        }
    }
}
