package comment

import app.booklist.BookListViewModel
import app.booklist.BookRepository

/**
 * The member's own comments: the bookcase lists of BookListViewModel (chapter comments, special
 * topic comments and donation messages, each paged with its total).
 */
class CommentRepository : BookRepository by BookListViewModel()
