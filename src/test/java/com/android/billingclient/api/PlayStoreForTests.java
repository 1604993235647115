package com.android.billingclient.api;

/** Lies among the tests alone: makes the billing stand-in's next billing flow end paid. */
public final class PlayStoreForTests {
    private PlayStoreForTests() {}

    public static void payNextPurchase() {
        BillingClient.nextPurchasePaid = true;
    }
}
