/*
 * Recolors an email field's divider and shows or hides its label whenever the field gains or loses
 * focus. ForgetPasswordFragment attaches it, and the fragment is held only to get a context for
 * resolving the two color resources.
 */
package app.password;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melvitix.ccc.R;

import kotlin.jvm.internal.Intrinsics;

public final class EmailFocusListener implements View.OnFocusChangeListener {
   EmailFocusListener(View divider, ForgetPasswordFragment fragment, TextView label) {
      this.divider = divider;
      this.fragment = fragment;
      this.label = label;
   }

   @Override
   public void onFocusChange(View v, boolean hasFocus) {
      if (hasFocus) {
         Context context = this.fragment.getContext();
         // Fails when the fragment has no context at focus time, for example after it has been
         // detached from its activity.
         Intrinsics.checkNotNull(context);
         this.divider.setBackgroundColor(ContextCompat.getColor(context, R.color.colorE69312));
         TextView focusedLabel = this.label;
         // The label comes from an unchecked findViewById, so a missing view is skipped instead of
         // dereferenced.
         if (focusedLabel != null) {
            focusedLabel.setVisibility(View.VISIBLE);
         }
      } else {
         Context context = this.fragment.getContext();
         Intrinsics.checkNotNull(context);
         this.divider.setBackgroundColor(ContextCompat.getColor(context, R.color.colorEEEEEE));
         TextView unfocusedLabel = this.label;
         if (unfocusedLabel != null) {
            unfocusedLabel.setVisibility(View.GONE);
         }
      }

   }

   final View divider;
   final ForgetPasswordFragment fragment;
   final TextView label;
}
