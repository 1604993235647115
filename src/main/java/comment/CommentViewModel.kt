package comment

import androidx.lifecycle.ViewModel

/**
 * My comments: the member's book (chapter) comments, article (special topic) comments and donation
 * messages, each a paged list with its total. The load calls reload a list from its first page.
 */
class CommentViewModel(private val repository: CommentRepository) : ViewModel() {
    val bookComments = repository.commendResult()
    val bookCommentTotal = repository.topicCountResult()
    val articleComments = repository.commendResultB()
    val articleCommentTotal = repository.collectPageResult()
    val comments = repository.commendResultC()
    val commentTotal = repository.bookCountResult()

    fun loadBookComments(page: Int? = null, pageSize: Int? = null) = repository.fetchRecommendBooks(page, pageSize)

    fun loadArticleComments(page: Int? = null, pageSize: Int? = null) = repository.fetchTopicRecommend(page, pageSize)
}
