/*
 * Flips the chapter like through updateLikeState and shifts the shared likeCount LiveData by one
 * in step, treating a null count as 0.
 */
package com.melvitix.ccc.view.reader

internal class ToggleLikeAction(
    private val activity: ReaderActivity
) : () -> Unit {
    override fun invoke() {
        if(activity.liked) {
            activity.updateLikeState(0)
            ReaderActivity.likeCount.value = (ReaderActivity.likeCount.value ?: 0) - 1
        } else {
            ReaderActivity.likeCount.value = (ReaderActivity.likeCount.value ?: 0) + 1
            activity.updateLikeState(1)
        }
    }
}
