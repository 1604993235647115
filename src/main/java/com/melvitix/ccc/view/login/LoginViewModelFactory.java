/*
 * Zero-argument creator for a MainViewModel built on AppProviders' primary provider.
 * RegisterActivity wraps it in CreatorViewModelFactory, so ViewModelProvider calls it only when
 * the activity's store holds no MainViewModel yet.
 */
package com.melvitix.ccc.view.login;

import app.network.callback.AppProviders;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import app.melvitix.viewmodel.MainViewModel;

final class LoginViewModelFactory extends Lambda<MainViewModel> implements Function0<MainViewModel> {
    public static final LoginViewModelFactory INSTANCE = new LoginViewModelFactory();

    LoginViewModelFactory() {
        super(0);
    }

    @Override
    public final MainViewModel invoke() {
        return new MainViewModel(AppProviders.INSTANCE.getPrimaryProvider());
    }
}
