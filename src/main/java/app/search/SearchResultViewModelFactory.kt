/*
 * A function object that builds each TopicViewModel on a fresh TopicRepositoryImpl.
 */
package app.search

import topic.comment.TopicRepositoryImpl
import topic.comment.TopicViewModel

object SearchResultViewModelFactory : () -> TopicViewModel {
    override fun invoke(): TopicViewModel = TopicViewModel(TopicRepositoryImpl())
}
