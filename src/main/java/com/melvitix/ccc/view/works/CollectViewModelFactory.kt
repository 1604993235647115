/*
 * Supplies the reader-package BookViewModel, built on a fresh ReaderRepositoryImpl, on each
 * invocation.
 */
package com.melvitix.ccc.view.works

import app.reader.repository.ReaderRepositoryImpl
import app.reader.repository.BookViewModel as ReaderViewModel

object CollectViewModelFactory : () -> ReaderViewModel {
    override fun invoke(): ReaderViewModel = ReaderViewModel(ReaderRepositoryImpl())
}
