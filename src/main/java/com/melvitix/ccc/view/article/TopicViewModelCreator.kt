/*
 * Supplies a function that builds a TopicViewModel over a new TopicRepositoryImpl, exposed as one
 * shared instance.
 */
package com.melvitix.ccc.view.article

import topic.comment.TopicRepositoryImpl
import topic.comment.TopicViewModel

class TopicViewModelCreator : () -> TopicViewModel {
    override fun invoke(): TopicViewModel {
        return TopicViewModel(TopicRepositoryImpl())
    }
    companion object {
        val instance = TopicViewModelCreator()
    }
}
