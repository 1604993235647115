/*
 * Creates the MainViewModel that supplies user info to PurchaseRecordActivity, from the primary
 * provider of AppProviders; its INSTANCE is the creator passed to CreatorViewModelFactory.
 */
package com.melvitix.ccc.view.user;

import app.network.callback.AppProviders;

import app.melvitix.viewmodel.MainViewModel;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

final class PurchaseSummaryViewModelInit extends Lambda<MainViewModel> implements Function0<MainViewModel> {
    public static final PurchaseSummaryViewModelInit INSTANCE = new PurchaseSummaryViewModelInit();

    PurchaseSummaryViewModelInit() {
        super(0);
    }

    @Override
    public final MainViewModel invoke() {
        return new MainViewModel(AppProviders.INSTANCE.getPrimaryProvider());
    }
}
