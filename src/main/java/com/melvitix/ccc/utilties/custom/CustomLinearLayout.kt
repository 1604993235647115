/*
 * Watches every touch-down that passes through this LinearLayout. When the host Activity's focused
 * view is a text field and the touch falls outside it, the layout hides the keyboard. After 100 ms
 * it clears that field's focus and requests focus for the layout itself. The touch always
 * continues to normal dispatch, so child views still receive it.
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
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import app.settings.KeyboardHelper

class CustomLinearLayout(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    /**
     * True only for a text field touched outside its on-screen bounds; other views yield false.
     */
    private fun isTouchOutsideEditText(v: View?, event: MotionEvent): Boolean {
        if ( v is EditText || v is AppCompatEditText ) {
            // Receives the field's top-left corner on screen. For example, y=500 with height 80
            // gives h=580, so a touch at rawY=579 is inside and one at 580 is outside.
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
            // The context must be an Activity or a ContextWrapper directly around one, because
            // only one level is unwrapped.
            val focusView =
                context.run {
                    if ( this is Activity ) {
                        currentFocus
                    } else {
                        ( this as ContextWrapper ).baseContext.run {
                            ( this as Activity ).currentFocus
                        }
                    }
                }
            // Tapping outside the focused text field hides the keyboard and moves focus to this layout
            if ( focusView != null && isTouchOutsideEditText(focusView, ev) ) {
                KeyboardHelper.hideKeyboard(focusView)

                Handler().postDelayed(
                    {
                        // Focus is dropped from the field first. requestFocus on this layout then
                        // succeeds only if the layout is focusable; otherwise the framework picks
                        // the next focus.
                        focusView.clearFocus()
                        requestFocus()
                        focusView.context.run {
                            if ( this is Activity ) {
                                currentFocus
                            } else {
                                ( this as ContextWrapper ).baseContext.run {
                                    ( this as Activity ).currentFocus
                                }
                            }
                        }
                    }, 100
                )
            }
        }

        // The event is passed on unchanged whether or not the keyboard was hidden.
        return super.dispatchTouchEvent(ev)
    }
}
