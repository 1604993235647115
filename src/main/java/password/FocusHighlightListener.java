/*
 * Changes a password field's focus styling. On focus it paints the divider with the highlight
 * color and shows the field's label; on focus loss it restores the neutral divider color and
 * removes the label from the layout with GONE.
 */
package password;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melvitix.ccc.R;

import kotlin.jvm.internal.Intrinsics;

public final class FocusHighlightListener implements View.OnFocusChangeListener {
    final View divider;
    final EditPasswordFragment fragment;
    final TextView label;

    FocusHighlightListener(View divider, EditPasswordFragment fragment, TextView label) {
        this.divider = divider;
        this.fragment = fragment;
        this.label = label;
    }

    @Override 
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // getContext is null once the fragment is detached, and the non-null check then
            // throws.
            Context context = this.fragment.getContext();
            Intrinsics.checkNotNull(context);
            this.divider.setBackgroundColor(ContextCompat.getColor(context, R.color.colorE69312));
            this.label.setVisibility(View.VISIBLE);
            return;
        }
        Context context = this.fragment.getContext();
        Intrinsics.checkNotNull(context);
        this.divider.setBackgroundColor(ContextCompat.getColor(context, R.color.colorEEEEEE));
        this.label.setVisibility(View.GONE);
    }
}
