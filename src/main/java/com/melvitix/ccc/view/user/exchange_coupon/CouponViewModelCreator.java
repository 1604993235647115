/*
 * A stateless, shared no-argument function that builds a new UserViewModel over a new
 * UserRepository on every call; ExchangeCouponActivity passes it to CreatorViewModelFactory.
 */
package com.melvitix.ccc.view.user.exchange_coupon;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import viewmodel.UserRepository;
import viewmodel.UserViewModel;

final class CouponViewModelCreator extends Lambda implements Function0 {

    public static final CouponViewModelCreator INSTANCE = new CouponViewModelCreator();

    CouponViewModelCreator() {
        super(0);
    }

    @Override
    public final UserViewModel invoke() {
        return new UserViewModel(new UserRepository());
    }
}
