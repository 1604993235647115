/*
 * Singleton factory function that builds a DonateViewModel on a new DonateRepositoryImpl;
 * MyDonateActivity's createViewModel passes it to CreatorViewModelFactory.
 */
package com.melvitix.ccc.view.user.social;

import donate2.DonateRepositoryImpl;
import donate2.DonateViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MyDonateViewModelCreator extends Lambda<DonateViewModel> implements Function0<DonateViewModel> {
    public static final MyDonateViewModelCreator INSTANCE = new MyDonateViewModelCreator();

    MyDonateViewModelCreator() {
        super(0);
    }

    @Override
    public final DonateViewModel invoke() {
        return new DonateViewModel(new DonateRepositoryImpl());
    }
}
