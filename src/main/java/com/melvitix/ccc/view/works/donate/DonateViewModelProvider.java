package com.melvitix.ccc.view.works.donate;

import donate2.DonateRepositoryImpl;
import donate2.DonateViewModel;

import function2.a_2;

import mc.n_2;

final class DonateViewModelProvider extends n_2 implements a_2 {
    public static final DonateViewModelProvider INSTANCE = new DonateViewModelProvider();

    DonateViewModelProvider() {
        super(0);
    }

    /**
     * Every call builds a new DonateViewModel with its own DonateRepositoryImpl; nothing is shared
     * between calls.
     */
    @Override
    public final DonateViewModel invoke() {
        return new DonateViewModel(new DonateRepositoryImpl());
    }
}
