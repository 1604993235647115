/*
 * Hides the soft keyboard for the view's window, then clears the view's focus and gives it to the
 * root view so no input field keeps it.
 */
package app.settings

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class KeyboardHelper {
    companion object{
        fun hideKeyboard(view: View){
            val inputMethodManager = view.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken,0)
            view.clearFocus()
            view.rootView.requestFocus()
        }
    }
}
