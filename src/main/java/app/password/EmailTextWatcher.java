/*
 * Clears the email error state on every edit: each text change hides the error icon and the error
 * layout, while the before and after callbacks do nothing. Either view may be null and is then
 * skipped.
 */
package app.password;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class EmailTextWatcher implements TextWatcher {
   EmailTextWatcher(ImageView errorIcon, LinearLayout layout) {
      this.errorIcon = errorIcon;
      this.layout = layout;
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
      // The new text is not inspected, so even deleting every character hides the error.
      ImageView icon = this.errorIcon;
      if (icon != null) {
         icon.setVisibility(View.GONE);
      }

      LinearLayout errorLayout = this.layout;
      if (errorLayout != null) {
         errorLayout.setVisibility(View.GONE);
      }

   }

   @Override
   public void afterTextChanged(Editable s) {
   }

   final ImageView errorIcon;
   final LinearLayout layout;
}
