package bookshelf

import app.booklist.BookListViewModel
import app.booklist.BookListViewModel2

/**
 * Creates a BookListViewModel2 with its default dependencies.
 */
object BookViewModelInitializer : () -> BookListViewModel2 {
    /**
     * Each call returns a new BookListViewModel2 wrapping a new BookListViewModel.
     */
    override fun invoke(): BookListViewModel2 {
        return BookListViewModel2(BookListViewModel())
    }
}
