/*
 * Zero-argument function object for MainViewModel: its single shared INSTANCE builds a new view
 * model on each invoke, wired to the primary provider from AppProviders, and MailboxActivity's
 * factory uses it.
 */
package com.melvitix.ccc.view.user.mail;

import app.melvitix.viewmodel.MainViewModel;

import kotlin.jvm.functions.Function0;

import app.network.callback.AppProviders;

import kotlin.jvm.internal.Lambda;

final class MailboxViewModelCreator extends Lambda<MainViewModel> implements Function0<MainViewModel> {
    public static final MailboxViewModelCreator INSTANCE = new MailboxViewModelCreator();

    MailboxViewModelCreator() {
        super(0);
    }

    @Override
    public final MainViewModel invoke() {
        return new MainViewModel(AppProviders.INSTANCE.getPrimaryProvider());
    }
}
