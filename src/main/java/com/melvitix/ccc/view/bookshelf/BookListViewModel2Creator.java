/*
 * Supplies a stateless singleton Function0 whose invoke builds a new BookListViewModel2 around a
 * fresh BookListViewModel on every call, for use through CreatorViewModelFactory.
 */
package com.melvitix.ccc.view.bookshelf;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.booklist.BookListViewModel;
import app.booklist.BookListViewModel2;

final class BookListViewModel2Creator extends Lambda<BookListViewModel2> implements Function0<BookListViewModel2> {
   public static final BookListViewModel2Creator INSTANCE = new BookListViewModel2Creator();

   BookListViewModel2Creator() {
      super(0);
   }

   @Override
   public final BookListViewModel2 invoke() {
      return new BookListViewModel2(new BookListViewModel());
   }
}
