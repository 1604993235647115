package app.settings

import android.app.Activity
import android.content.Context
import androidx.recyclerview.widget.ConcatAdapter

/** Kotlin callers use the AppUtilsKt helpers as extensions, and checkLoginAndRun also as a plain call. */
fun Activity.checkLoginAndRun(act: () -> Unit): Boolean = AppUtilsKt.checkLoginAndRun(this, act)

@JvmName("checkLoginAndRunFor")
fun checkLoginAndRun(activity: Activity, act: () -> Unit): Boolean = AppUtilsKt.checkLoginAndRun(activity, act)

fun ConcatAdapter.getAdapterForPosition(position: Int) = AppUtilsKt.getAdapterForPosition(this, position)

fun Context.openUrl(url: String) = AppUtilsKt.openUrl(this, url)
