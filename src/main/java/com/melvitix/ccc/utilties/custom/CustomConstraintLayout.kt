/*
 * Watches every touch-down that passes through this ConstraintLayout. When the host Activity's
 * focused view is a text field and the touch lands outside it, the layout hides the keyboard.
 * Then, 100 ms later, it asks the root view to take focus. The event is always handed on to normal
 * dispatch afterwards, so children still get the touch.
 */
package com.melvitix.ccc.utilties.custom

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.settings.KeyboardHelper

class CustomConstraintLayout(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    /**
     * True only when v is a text field and the touch is not strictly inside its screen bounds; any
     * other view yields false.
     */
    private fun isTouchOutsideEditText(v: View?, event: MotionEvent): Boolean {
        if ( v is EditText || v is AppCompatEditText ) {
            // Fills [left, top] in screen coordinates, matching rawX/rawY. For example, a field at
            // x=100 with width 200 gives w=300, and because the checks are strict, a touch at
            // exactly rawX=100 counts as outside.
            val rect = intArrayOf(0, 0)
            v.getLocationOnScreen(rect)
            val x = rect[0]
            val y = rect[1]
            val w = v.width + x
            val h = v.height + y

            return !( event.rawX > x && event.rawX < w && event.rawY > y && event.rawY < h )
        }

        return false
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if ( ev?.action == MotionEvent.ACTION_DOWN ) {
            // Requires the context to be an Activity or a ContextWrapper whose baseContext is an
            // Activity; only one level of wrapping is unwrapped.
            val focusView = context.run {
                if ( this is Activity ) {
                    currentFocus
                } else {
                    ( this as ContextWrapper ).baseContext.run {
                        ( this as Activity ).currentFocus
                    }
                }
            }
            // Tapping outside the focused text field hides the keyboard and moves focus away
            if ( focusView != null && isTouchOutsideEditText(focusView, ev) ) {
                KeyboardHelper.hideKeyboard(focusView)

                // The no-argument Handler binds to the current looper. That is the UI thread here,
                // so the focus change runs on the main thread after the delay.
                Handler().postDelayed(
                    {
                        focusView.rootView.requestFocus()
                    }, 100
                )
            }
        }

        // The keyboard handling never consumes the touch.
        return super.dispatchTouchEvent(ev)
    }
}
