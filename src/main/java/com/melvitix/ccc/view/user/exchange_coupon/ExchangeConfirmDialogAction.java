/*
 * Links the coupon description dialog to the confirmation step: when invoked, it opens
 * DialogHelper's exchange confirmation dialog for the captured activity and coupon.
 */
package com.melvitix.ccc.view.user.exchange_coupon;

import com.melvitix.ccc.network.datamodel.ExchangeCouponData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.settings.DialogHelper;

final class ExchangeConfirmDialogAction extends Lambda implements Function0 {

    private final ExchangeCouponActivity activity;
    private final ExchangeCouponData data;

    ExchangeConfirmDialogAction(ExchangeCouponActivity exchangeCouponActivity, ExchangeCouponData exchangeCouponData) {
        super(0);
        this.activity = exchangeCouponActivity;
        this.data = exchangeCouponData;
    }

    public final void showConfirmDialog() {
        DialogHelper dialogUtils = DialogHelper.INSTANCE;
        ExchangeCouponActivity exchangeCouponActivity = this.activity;
        // Passes a do-nothing callback and an ExchangeConfirmAction bound to the same activity and
        // coupon, so only that second callback can lead to an exchange request.
        dialogUtils.showExchangeConfirmDialog(
                exchangeCouponActivity,
                NoOpAction4.INSTANCE,
                new ExchangeConfirmAction(exchangeCouponActivity, this.data)
        );
    }

    @Override
    public Object invoke() {
        showConfirmDialog();
        return Unit.INSTANCE;
    }
}
