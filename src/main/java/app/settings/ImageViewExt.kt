package app.settings

import android.widget.ImageView

/** Kotlin callers load an image into a view as an extension of AppUtilsKt.loadImage. */
fun ImageView.load(src: Any?) = AppUtilsKt.loadImage(this, src)
