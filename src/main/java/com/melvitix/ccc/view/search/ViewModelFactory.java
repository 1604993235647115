/*
 * Shared zero-argument function that builds a new SearchViewModel over a new SearchRepositoryImpl
 * each time; SearchActivity passes it to CreatorViewModelFactory for its ViewModelProvider.
 */
package com.melvitix.ccc.view.search;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import search.SearchRepositoryImpl;
import search.SearchViewModel;

final class ViewModelFactory extends Lambda<SearchViewModel> implements Function0<SearchViewModel> {
    public static final ViewModelFactory INSTANCE = new ViewModelFactory();

    ViewModelFactory() {
        super(0);
    }

    @Override
    public final SearchViewModel invoke() {
        return new SearchViewModel(new SearchRepositoryImpl());
    }
}
