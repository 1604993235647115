/*
 * Provides a shared singleton no-argument function; each call builds a new BookListViewModel2
 * wrapping a fresh BookListViewModel. EditCollectionActivity hands it to CreatorViewModelFactory
 * when obtaining its view model.
 */
package com.melvitix.ccc.view.bookshelf;

import app.booklist.BookListViewModel;
import app.booklist.BookListViewModel2;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

final class DefaultViewModelFactory extends Lambda<BookListViewModel2> implements Function0<BookListViewModel2> {
    public static final DefaultViewModelFactory defaultInstance = new DefaultViewModelFactory();

    @Override
    public final BookListViewModel2 invoke() {
        return new BookListViewModel2(new BookListViewModel());
    }

    DefaultViewModelFactory() {
        super(0);
    }
}
