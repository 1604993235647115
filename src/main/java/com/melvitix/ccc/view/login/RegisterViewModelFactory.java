package com.melvitix.ccc.view.login;

import auth.AuthRepositoryImpl;
import auth.AuthViewModel;

import function2.a_2;

import app.util3.n_2;

final class RegisterViewModelFactory extends n_2<AuthViewModel> implements a_2<AuthViewModel> {
    public static final RegisterViewModelFactory INSTANCE = new RegisterViewModelFactory();

    RegisterViewModelFactory() {
        super(0);
    }

    @Override
    public final AuthViewModel invoke() {
        return new AuthViewModel(new AuthRepositoryImpl());
    }
}
