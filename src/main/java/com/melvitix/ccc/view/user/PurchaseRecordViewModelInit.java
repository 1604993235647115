/*
 * Creates the PurchaseRecordViewModel for PurchaseRecordActivity and gives each new view model its
 * own PurchaseRecordRepositoryImpl; the shared INSTANCE is the creator passed to
 * CreatorViewModelFactory in createViewModel.
 */
package com.melvitix.ccc.view.user;

import purchase.PurchaseRecordRepositoryImpl;
import purchase.PurchaseRecordViewModel;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

final class PurchaseRecordViewModelInit extends Lambda<PurchaseRecordViewModel> implements Function0<PurchaseRecordViewModel> {
    public static final PurchaseRecordViewModelInit INSTANCE = new PurchaseRecordViewModelInit();

    PurchaseRecordViewModelInit() {
        super(0);
    }

    @Override
    public final PurchaseRecordViewModel invoke() {
        return new PurchaseRecordViewModel(new PurchaseRecordRepositoryImpl());
    }
}
