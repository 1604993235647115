package com.melvitix.ccc.utilties.custom

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/** The home page's scroll container. */
class HomeNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr)
