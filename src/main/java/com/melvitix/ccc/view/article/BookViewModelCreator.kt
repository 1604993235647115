/*
 * Supplies a function that builds a BookViewModel over a new ReaderRepositoryImpl, exposed as one
 * shared instance.
 */
package com.melvitix.ccc.view.article

import app.reader.repository.BookViewModel
import app.reader.repository.ReaderRepositoryImpl

class BookViewModelCreator : () -> BookViewModel {
    override fun invoke(): BookViewModel {
        return BookViewModel(ReaderRepositoryImpl())
    }
    companion object {
        val instance = BookViewModelCreator()
    }
}
