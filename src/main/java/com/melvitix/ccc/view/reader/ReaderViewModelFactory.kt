/*
 * Shared creator that builds the reader's BookViewModel on the secondary provider. createViewModel
 * passes its single instance to CreatorViewModelFactory.
 */
package com.melvitix.ccc.view.reader

import app.reader.repository.BookViewModel
import app.network.callback.AppProviders.INSTANCE as AppProviders

internal class ReaderViewModelFactory : () -> BookViewModel {

    companion object {
        val instance = ReaderViewModelFactory()
    }

    override fun invoke(): BookViewModel {
        return BookViewModel(AppProviders.secondaryProvider)
    }

}
