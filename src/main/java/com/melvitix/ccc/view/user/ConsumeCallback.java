/*
 * Adapts an optional Kotlin no-argument callback to the billing library's consume listener, so the
 * callback runs once a consume request answers.
 */
package com.melvitix.ccc.view.user;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ConsumeCallback implements ConsumeResponseListener {
    final Function0<Unit> callback;

    ConsumeCallback(Function0<Unit> callback) {
        this.callback = callback;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        Intrinsics.checkNotNullParameter(purchaseToken, "purchaseToken");
        Function0<Unit> callback = this.callback;
        // The callback runs whatever the billing result is, including a failed consume. It is
        // skipped when null.
        if (callback != null) {
            callback.invoke();
        }
    }
}
