/*
 * Recolors a reset-page field's divider and shows or hides its label as focus changes, getting the
 * context from ResetPasswordFragment.
 */
package app.password;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melvitix.ccc.R;

public final class PasswordFocusListener implements View.OnFocusChangeListener {
   PasswordFocusListener(View divider, ResetPasswordFragment fragment, TextView label) {
      this.divider = divider;
      this.fragment = fragment;
      this.label = label;
   }

   @Override
   public void onFocusChange(View v, boolean hasFocus) {
      if (hasFocus) {
         // requireContext throws IllegalStateException when the fragment is not attached. The
         // label is used without a null check, which the fragment's non-null check on each label
         // covers.
         this.divider.setBackgroundColor(ContextCompat.getColor(this.fragment.requireContext(), R.color.colorE69312));
         this.label.setVisibility(View.VISIBLE);
      } else {
         this.divider.setBackgroundColor(ContextCompat.getColor(this.fragment.requireContext(), R.color.colorEEEEEE));
         this.label.setVisibility(View.GONE);
      }

   }

   final View divider;
   final ResetPasswordFragment fragment;
   final TextView label;
}
