package com.melvitix.ccc.utilties.custom

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The home page's template list. It sits inside HomeNestedScrollView, so it does not scroll on
 * its own and lays out all its rows.
 */
class HomeRecyclerview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    init {
        isNestedScrollingEnabled = false
    }
}
