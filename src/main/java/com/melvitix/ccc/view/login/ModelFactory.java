/*
 * Zero-argument function object used as a view-model creator. Each invoke builds a new
 * MainViewModel on the primary provider from AppProviders, and AutoLoginActivity hands it to
 * CreatorViewModelFactory.
 */
package com.melvitix.ccc.view.login;

import app.network.callback.AppProviders;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import app.melvitix.viewmodel.MainViewModel;

final class ModelFactory extends Lambda<MainViewModel> implements Function0<MainViewModel> {
    public static final ModelFactory INSTANCE = new ModelFactory();

    @Override
    public final MainViewModel invoke() {
        return new MainViewModel(AppProviders.INSTANCE.getPrimaryProvider());
    }

    ModelFactory() {
        super(0);
    }
}
