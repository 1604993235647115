/*
 * Zero-argument creator for an AuthViewModel backed by a new AuthRepositoryImpl. RegisterActivity
 * wraps it in CreatorViewModelFactory, so a repository is made only when the activity's store has
 * no AuthViewModel yet.
 */
package com.melvitix.ccc.view.login;

import auth.AuthRepositoryImpl;
import auth.AuthViewModel;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class RegisterViewModelFactory extends Lambda<AuthViewModel> implements Function0<AuthViewModel> {
    public static final RegisterViewModelFactory INSTANCE = new RegisterViewModelFactory();

    RegisterViewModelFactory() {
        super(0);
    }

    @Override
    public final AuthViewModel invoke() {
        return new AuthViewModel(new AuthRepositoryImpl());
    }
}
