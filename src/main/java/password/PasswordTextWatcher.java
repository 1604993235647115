/*
 * Updates a password field's icons on every text change. When the text is empty, only the
 * show/hide toggle is hidden, so an error icon set by the submit check stays visible. Any
 * non-empty text hides the error icon and shows the toggle.
 */
package password;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

public final class PasswordTextWatcher implements TextWatcher {
    final ImageView errorIcon;
    final ImageView toggleIcon;

    PasswordTextWatcher(ImageView imageView, ImageView imageView2) {
        this.errorIcon = imageView;
        this.toggleIcon = imageView2;
    }

    @Override 
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null || s.length() == 0) {
            this.toggleIcon.setVisibility(View.GONE);
            return;
        }
        this.errorIcon.setVisibility(View.GONE);
        this.toggleIcon.setVisibility(View.VISIBLE);
    }

    @Override 
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override 
    public void afterTextChanged(Editable s) {
    }
}
