package app.settings

import android.view.View

/** Kotlin callers use ClickGuard.setGuardedClickListener as an extension on the view. */
fun View.setGuardedClickListener(act: () -> Unit) = ClickGuard.setGuardedClickListener(this, act)
