package com.melvitix.ccc.view.login;

import app.network.callback.AppProviders;

import function2.a_2;

import app.util3.n_2;

import app.melvitix.viewmodel.MainViewModel;

final class LoginViewModelFactory extends n_2<MainViewModel> implements a_2<MainViewModel> {
    public static final LoginViewModelFactory INSTANCE = new LoginViewModelFactory();

    LoginViewModelFactory() {
        super(0);
    }

    @Override
    public final MainViewModel invoke() {
        return new MainViewModel(AppProviders.INSTANCE.getPrimaryProvider());
    }
}
