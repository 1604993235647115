/*
 * Turns an edit text into a clearable field. A tinted clear icon shows at the right end whenever
 * there is text, and a tap on it empties the field. The view registers itself as its own touch,
 * focus and text listener. It overrides the public listener setters so that outside listeners are
 * stored and forwarded to, instead of replacing these handlers.
 */
package com.melvitix.ccc.utilties.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.melvitix.ccc.R;

public class CustomEditText extends AppCompatEditText
        implements View.OnTouchListener, View.OnFocusChangeListener, TextWatcher {

    private Drawable customIcon;

    private View.OnTouchListener touchListener;

    private View.OnFocusChangeListener focusChangeListener;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupCustomIcon(context);
    }

    private void setupCustomIcon(Context context) {
        // Wraps the drawable so that DrawableCompat can tint it with the current hint text color.
        Drawable drawable = androidx.core.graphics.drawable.DrawableCompat
                .wrap(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_ccc_24_btn_cut_gray));
        androidx.core.graphics.drawable.DrawableCompat
                .setTint(drawable, getCurrentHintTextColor());
        customIcon = drawable;
        // Compound drawables draw only within their bounds. Both sides use the intrinsic height,
        // which gives a square icon.
        customIcon.setBounds(0, 0, customIcon.getIntrinsicHeight(), customIcon.getIntrinsicHeight());
        setCustomIconVisible(false);
        // The call goes to super because this class's own setters only store a listener in a
        // field.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    private void setCustomIconVisible(boolean visible) {
        if (customIcon != null) {
            customIcon.setVisible(visible, false);
            Drawable[] compoundDrawables = getCompoundDrawables();
            // Keeps the left, top and bottom drawables and replaces only the right slot.
            setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], visible ? customIcon : null, compoundDrawables[3]);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Icon visibility depends only on whether the field holds text.
            setCustomIconVisible(getText().length() > 0);
        } else {
            setCustomIconVisible(getText().length() > 0);
        }
        if (focusChangeListener != null) {
            // The outside listener runs after the icon update, so it sees the field in its new
            // state.
            focusChangeListener.onFocusChange(view, hasFocus);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Runs on every edit, including setText, so the icon appears with the first character and
        // disappears when the field becomes empty.
        setCustomIconVisible(charSequence.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The hit test compares x with the icon's left edge. For example, a width of 400, right
        // padding of 16 and an icon width of 48 give an edge of 336, so a touch at x = 350 hits
        // the icon.
        int x = (int) event.getX();
        // A tap on the clear icon empties the field
        if (customIcon.isVisible() && x > (getWidth() - getPaddingRight() - customIcon.getIntrinsicWidth())) {
            if(event.getAction() == MotionEvent.ACTION_UP){
                setError(null);
                // Setting empty text fires onTextChanged, which hides the icon again.
                setText("");
            }
            // Every event inside the icon area returns true, so the view claims the gesture at
            // ACTION_DOWN and the matching ACTION_UP is also delivered here.
            return true;
        } else if (touchListener != null)
            return touchListener.onTouch(view, event);
        return false;
    }


    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        // The listener is stored rather than registered, so the internal listener stays in place.
        // onTouch forwards to this one for touches outside the icon.
        touchListener = l;
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
        // The listener is stored rather than registered, so onFocusChange forwards to it after
        // updating the icon.
        focusChangeListener = l;
    }
}
