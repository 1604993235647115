/*
 * Reacts to edits in a reset-page field. Non-empty text hides the error icon and shows the
 * visibility toggle; empty text hides only the toggle.
 */
package app.password;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

public final class PasswordTextWatcher implements TextWatcher {
   PasswordTextWatcher(ImageView errorIcon, ImageView toggleIcon) {
      this.errorIcon = errorIcon;
      this.toggleIcon = toggleIcon;
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Example: typing "a" hides the error and shows the toggle. Deleting back to empty hides the
      // toggle but leaves the error icon as it was, whether shown or hidden.
      if (s != null && s.length() != 0) {
         this.errorIcon.setVisibility(View.GONE);
         // The toggle is null for the verification code field, which has none, so it is checked
         // here.
         ImageView shownToggle = this.toggleIcon;
         if (shownToggle != null) {
            shownToggle.setVisibility(View.VISIBLE);
         }
      } else {
         ImageView hiddenToggle = this.toggleIcon;
         if (hiddenToggle != null) {
            hiddenToggle.setVisibility(View.GONE);
         }
      }

   }

   @Override
   public void afterTextChanged(Editable s) {
   }

   final ImageView errorIcon;
   final ImageView toggleIcon;
}
