package app.account;

import kotlin.Unit;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.melvitix.ccc.R;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

/**
 * Custom ClickableSpan for handling link clicks in text
 */
public final class LinkClickSpan extends ClickableSpan {
    
    final Function0<Unit> action;
    
    final DeleteAccountFragment fragment;
    
    /**
     * Constructor
     * @param action The function0 to execute when the link is clicked
     * @param fragment The fragment to use as context for text styling
     */
    LinkClickSpan(Function0<Unit> action, DeleteAccountFragment fragment) {
        super();
        this.action = action;
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View widget) {
        Intrinsics.checkNotNullParameter(widget, "widget");
        // The same action runs on every click for as long as the span exists.
        action.invoke();
    }
    
    @Override
    public void updateDrawState(TextPaint ds) {
        Intrinsics.checkNotNullParameter(ds, "ds");
        // super runs first so the color and underline set below override the default link style.
        super.updateDrawState(ds);
        // requireContext throws once the fragment is detached, so the span may only be drawn while
        // it is attached.
        Context context = fragment.requireContext();
        ds.setColor(ContextCompat.getColor(context, R.color.colorE69312));
        ds.setUnderlineText(true);
    }
}
