/*
 * Checks coin recharges from the member tab against server.store and the billing client the tests
 * control. A paid purchase credits the item's coins once, and a second verification of it is
 * refused. An unpaid or mismatched purchase credits nothing. Purchases left unconsumed are
 * credited when recharge opens. A member without a verified mobile is sent to the profile instead.
 * Each test reads the member's coins first and compares against that, so the starting balance
 * doesn't matter. Results are read from the store, from the app's toasts and from whether the
 * screen finishes.
 */
package com.melvitix.ccc.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.PlayStoreForTests;
import com.melvitix.ccc.R;
import com.melvitix.ccc.view.MainActivity;
import com.melvitix.ccc.view.user.RechargeActivity;
import com.melvitix.ccc.view.user.edit_portfolio.EditPortfolioActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;

import app.melvitix.viewmodel.UserRepositoryImpl;
import app.network.callback.AppProviders;
import app.settings.UserSettings;
import server.Store;

public class RechargeTest extends WalletTestBase {
    /**
     * Waits until the first item shows, so the list has rows to tap.
     */
    private static RechargeActivity openRecharge() {
        MainActivity main = openMemberTab();
        RechargeActivity recharge = open(main, R.id.btnAddDiamond, RechargeActivity.class);
        waitUntil(() -> texts(recharge).contains("60 Coins"));
        return recharge;
    }

    /** The first item (60 coins) is bought: an order, the billing flow, then the server's verification. */
    private static Store.Order buyFirstItem(RechargeActivity recharge) {
        // The tap starts an order; the test polls until getOrderNo() is non-empty, then uses that
        // number as the key into the store's orders map.
        tap(firstRow(recharge, R.id.rvRechargeItems));
        waitUntil(() -> !recharge.getOrderNo().isEmpty());
        return server.store.orders.get(recharge.getOrderNo());
    }

    @Test
    public void paidRechargeCreditsTheItemsCoinsOnce() {
        RechargeActivity recharge = openRecharge();
        int coins = member().coin;

        // Toasts are recorded from here on, so only messages from this purchase count.
        List<String> toasts = toasts(recharge);
        // Makes only the next billing flow end paid; the unpaid test leaves this out.
        PlayStoreForTests.payNextPurchase();
        Store.Order order = buyFirstItem(recharge);

        waitUntil(() -> toasts.contains(recharge.getString(R.string.recharge_success)));
        // coin_60 adds 60 coins, so a balance of 100 becomes 160.
        assertEquals(coins + 60, member().coin);
        assertEquals("paid", order.status);
        // The same purchase verified again is refused (409): nothing more is credited.
        recharge.getRechargeViewModel().verifyPurchase(order.token, "coin_60", order.order_no);
        waitUntil(() -> toasts.contains(recharge.getString(R.string.recharge_repeat)));
        assertEquals(coins + 60, member().coin);
        // After the result toast, the screen must close within two seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void unpaidOrUnverifiedRechargeCreditsNothing() {
        RechargeActivity recharge = openRecharge();
        int coins = member().coin;
        List<String> toasts = toasts(recharge);

        // With no payNextPurchase call, the billing flow ends unpaid and the order stays pending.
        Store.Order order = buyFirstItem(recharge);
        // Runs the posted billing result, so the checks below see the state after it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("pending", order.status);
        assertTrue(toasts.isEmpty());
        // A verification the server can't match to the order (another product) fails (411).
        recharge.getRechargeViewModel().verifyPurchase("a-token", "coin_300", order.order_no);
        waitUntil(() -> toasts.contains(recharge.getString(R.string.recharge_not_pay)));
        assertEquals("pending", order.status);
        assertEquals(coins, member().coin);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void purchasesLeftUnverifiedByAnEarlierSessionAreCreditedWhenRechargeOpens() {
        // One with the order its session saved (300 coins, 30 more as a gift), one without (60 coins).
        Store.Order saved = new Store.Order();
        // The order number is saved under coin_300 in UserSettings; the coin_60 purchase has no
        // saved order.
        saved.order_no = "CCC-EARLIER-1";
        saved.member = 1;
        saved.item = 2;
        server.store.orders.put(saved.order_no, saved);
        UserSettings.Companion.saveOrder(saved.order_no, "coin_300");
        // Both purchases are left owned and unconsumed, as if the app had stopped before verifying
        // them.
        PlayStoreForTests.leaveUnconsumedPurchase("coin_300", "earlier-token-1");
        PlayStoreForTests.leaveUnconsumedPurchase("coin_60", "earlier-token-2");
        int coins = member().coin;

        openRecharge();

        // Once none are left unconsumed, both purchases have been handled.
        waitUntil(() -> PlayStoreForTests.unconsumedPurchases() == 0);
        // 300 plus the 30-coin gift, plus 60: from 100 the balance would reach 490.
        assertEquals(coins + 330 + 60, member().coin);
        assertEquals("paid", saved.status);
        // The saved order number is cleared once its purchase is handled.
        assertNull(UserSettings.Companion.getOrderNo("coin_300"));
    }

    @Test
    public void rechargeWithoutAVerifiedMobileGoesToTheProfile() {
        // The verification time is put back in finally, so the store's member is left as found
        // even if an assertion fails.
        String verifiedAt = member().mobile_verified_at;
        member().mobile_verified_at = null;
        try {
            // A new start, so that the member tab shows the member as the server now has it.
            AppProviders.INSTANCE.setPrimaryProvider(new UserRepositoryImpl());
            MainActivity main = openMemberTab();
            tap(main.findViewById(R.id.btnAddDiamond));
            // The tap starts the profile screen instead of recharge; only its Intent is read and
            // the screen isn't built.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(EditPortfolioActivity.class.getName(), intent.getComponent().getClassName());
            // The profile is asked to show the hint to verify the mobile.
            assertTrue(intent.getBooleanExtra("showVerifyMobileHint", false));
        } finally {
            member().mobile_verified_at = verifiedAt;
        }
    }
}
