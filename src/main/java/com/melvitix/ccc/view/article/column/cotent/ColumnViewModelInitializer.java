package com.melvitix.ccc.view.article.column.cotent;

import kotlin.jvm.functions.Function0;

import column.ColumnRepository;
import column.ColumnViewModel;

import kotlin.jvm.internal.Lambda;

/**
 * Creator for the factory. Each call builds a new ColumnViewModel on a fresh ColumnRepository.
 */
final class ColumnViewModelInitializer extends Lambda<ColumnViewModel> implements Function0<ColumnViewModel> {
    public static final ColumnViewModelInitializer INSTANCE = new ColumnViewModelInitializer();

    @Override
    public final ColumnViewModel invoke() {
        return new ColumnViewModel(new ColumnRepository());
    }

    ColumnViewModelInitializer() {
        super(0);
    }
}
