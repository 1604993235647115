/*
 * Supplies a factory function that builds a RechargeViewModel over a new RechargeRepositoryImpl.
 * RechargeActivity passes the shared INSTANCE to CreatorViewModelFactory when it creates its view
 * model.
 */
package com.melvitix.ccc.view.user;

import app.recharge.RechargeRepositoryImpl;
import app.recharge.RechargeViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RechargeViewModelHolder extends Lambda<RechargeViewModel> implements Function0<RechargeViewModel> {
    public static final RechargeViewModelHolder INSTANCE = new RechargeViewModelHolder();

    @Override
    public final RechargeViewModel invoke() {
        return new RechargeViewModel(new RechargeRepositoryImpl());
    }

    RechargeViewModelHolder() {
        super(0);
    }
}
