// Stand-in for Google Play Billing's BillingClient (the Play store can't be reached here): the
// members RechargeActivity calls. It answers unpaid: a billing flow ends with the user-canceled
// result and no purchase. Only a test may make the next flow succeed, by setting nextPurchasePaid
// from a class of its own in this package; nothing in the app or its settings can.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    static final int OK = 0, USER_CANCELED = 1, ITEM_NOT_OWNED = 8;
    /** Set by a test (from this package) to make the next billing flow end paid; reset by that flow. */
    static boolean nextPurchasePaid;
    /** Purchases bought and not yet consumed, as the store keeps them for the device's account. */
    static final List<Purchase> owned = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(OK, "")));
    }

    public void endConnection() {
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> list = new ArrayList<>(owned);
        main.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(OK, ""), list));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) list.add(new ProductDetails(product.productId));
        main.post(() -> responseListener.onProductDetailsResponse(new BillingResult(OK, ""), list));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (nextPurchasePaid && !params.products.isEmpty()) {
            nextPurchasePaid = false;
            Purchase purchase = new Purchase(params.products.get(0).details.getProductId(), "stand-in-" + UUID.randomUUID());
            owned.add(purchase);
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(OK, ""), List.of(purchase)));
        } else {
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(USER_CANCELED, "Not paid: the store can't be reached here."), null));
        }
        return new BillingResult(OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean removed = owned.removeIf(p -> p.getPurchaseToken().equals(params.purchaseToken));
        main.post(() -> responseListener.onConsumeResponse(new BillingResult(removed ? OK : ITEM_NOT_OWNED, ""), params.purchaseToken));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
