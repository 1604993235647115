package com.android.billingclient.api;

/** Lies among the tests alone: makes the billing stand-in's purchases paid. */
public final class PlayStoreForTests {
    private PlayStoreForTests() {}

    public static void payNextPurchase() {
        BillingClient.nextPurchasePaid = true;
    }

    /** A paid purchase that an earlier session of the app left unconsumed. */
    public static void leaveUnconsumedPurchase(String productId, String token) {
        BillingClient.owned.add(new Purchase(productId, token));
    }

    public static int unconsumedPurchases() {
        return BillingClient.owned.size();
    }
}
