// Stand-in for Google Play Billing's Purchase (see BillingClient in this folder).
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String productId;
    private final String purchaseToken;

    Purchase(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    /** 1: purchased (the stand-in has no pending purchases). */
    public int getPurchaseState() {
        return 1;
    }

    public List<String> getProducts() {
        return List.of(productId);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /** Consumed purchases leave the store, so an owned one is never acknowledged here. */
    public boolean isAcknowledged() {
        return false;
    }
}
