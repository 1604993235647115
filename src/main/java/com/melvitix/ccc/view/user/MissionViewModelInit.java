/*
 * Creates the MainViewModel for MissionActivity from the primary provider of AppProviders; its
 * shared INSTANCE is the creator passed to CreatorViewModelFactory in MissionActivity.
 */
package com.melvitix.ccc.view.user;

import app.network.callback.AppProviders;

import app.melvitix.viewmodel.MainViewModel;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

final class MissionViewModelInit extends Lambda<MainViewModel> implements Function0<MainViewModel> {
    public static final MissionViewModelInit INSTANCE = new MissionViewModelInit();

    MissionViewModelInit() {
        super(0);
    }

    @Override
    public final MainViewModel invoke() {
        return new MainViewModel(AppProviders.INSTANCE.getPrimaryProvider());
    }
}
