/*
 * Flips the book's collected state: it sends 0 when the book is collected and 1 otherwise.
 */
package com.melvitix.ccc.view.reader

internal class ToggleCollectAction(
    private val activity: ReaderActivity
) : () -> Unit {
    override fun invoke() {
        val newState = if (activity.collected) 0 else 1
        activity.updateCollectState(newState)
    }
}
