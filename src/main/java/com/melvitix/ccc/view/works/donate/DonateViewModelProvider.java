/*
 * A single shared zero-argument function whose invoke builds a new DonateViewModel over a new
 * DonateRepositoryImpl on every call; DonateRecordActivity passes it to CreatorViewModelFactory.
 */
package com.melvitix.ccc.view.works.donate;

import donate2.DonateRepositoryImpl;
import donate2.DonateViewModel;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class DonateViewModelProvider extends Lambda implements Function0 {
    public static final DonateViewModelProvider INSTANCE = new DonateViewModelProvider();

    DonateViewModelProvider() {
        super(0);
    }

    @Override
    public final DonateViewModel invoke() {
        return new DonateViewModel(new DonateRepositoryImpl());
    }
}
