/*
 * Runs when the user confirms a coupon exchange: it shows the activity's loading state and asks
 * the activity's UserViewModel to exchange the coupon identified by its idSecret.
 */
package com.melvitix.ccc.view.user.exchange_coupon;

import com.melvitix.ccc.network.datamodel.ExchangeCouponData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import viewmodel.UserViewModel;

final class ExchangeConfirmAction extends Lambda implements Function0 {

    private final ExchangeCouponActivity exchangeCouponActivity;
    private final ExchangeCouponData data;

    ExchangeConfirmAction(ExchangeCouponActivity exchangeCouponActivity, ExchangeCouponData data) {
        super(0);
        this.exchangeCouponActivity = exchangeCouponActivity;
        this.data = data;
    }

    @Override
    public final Object invoke() {
        confirmExchange();
        return Unit.INSTANCE;
    }

    /**
     * The activity's ExchangeResultCallback, which observes getExchangeResult, hides the loading
     * state again; when idSecret is null, no exchange request is sent.
     */
    public final void confirmExchange() {
        exchangeCouponActivity.showLoading();
        UserViewModel viewModel = exchangeCouponActivity.getViewModel();
        String idSecret = data.getIdSecret();
        if (idSecret != null) {
            viewModel.exchangeCoupon(idSecret);
        }
    }
}
