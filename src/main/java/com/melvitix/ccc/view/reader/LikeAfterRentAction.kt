/*
 * Callback that reloads its chapter in the reader through refreshAfterLike when invoked.
 */
package com.melvitix.ccc.view.reader

internal class LikeAfterRentAction(
    private val activity: ReaderActivity,
    private val chapterId: Int
) : () -> Unit {
    override fun invoke() {
        activity.refreshAfterLike(chapterId)
    }
}
