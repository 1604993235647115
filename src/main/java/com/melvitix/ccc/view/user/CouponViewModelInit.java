/*
 * Creates the MainViewModel for CouponActivity from the primary provider of AppProviders; its
 * single shared INSTANCE is the creator handed to CreatorViewModelFactory.
 */
package com.melvitix.ccc.view.user;

import app.network.callback.AppProviders;

import app.melvitix.viewmodel.MainViewModel;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

final class CouponViewModelInit extends Lambda<MainViewModel> implements Function0<MainViewModel> {
    public static final CouponViewModelInit INSTANCE = new CouponViewModelInit();

    CouponViewModelInit() {
        super(0);
    }

    @Override
    public final MainViewModel invoke() {
        return new MainViewModel(AppProviders.INSTANCE.getPrimaryProvider());
    }
}
