package com.melvitix.ccc.utilties.custom

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import app.settings.AppUtilsKt

/** A WebView built on the compatible context (see AppUtilsKt.createCompatContext), like UnscrollableWebView. */
class FixedWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(AppUtilsKt.createCompatContext(context), attrs, defStyleAttr)
