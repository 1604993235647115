/*
 * Creates a BookViewModel backed by a new BookRepositoryImpl each time it is invoked.
 */
package com.melvitix.ccc.view.works

import app.bookrepo.BookRepositoryImpl
import app.bookrepo.BookViewModel

object AuthorViewModelFactory : () -> BookViewModel {
    override fun invoke(): BookViewModel = BookViewModel(BookRepositoryImpl())
}
