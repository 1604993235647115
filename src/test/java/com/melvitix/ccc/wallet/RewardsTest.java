/*
 * Exercises the member tab's reward screens against server.store: the passbook, coupon records,
 * missions, the gift box, lottery notices and coupon exchange. Most tests open the member tab, tap
 * an entry, build the screen from the Intent it started, then read every visible text through
 * texts(). Lines are matched with their trailing newline, so only whole texts match. Where the app
 * must change something on the server, the test waits on the store first and then on the screen.
 * The mission test keeps the missions screen through a stop and restart while the reader runs, to
 * see progress change when the user comes back.
 */
package com.melvitix.ccc.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.melvitix.ccc.R;
import com.melvitix.ccc.view.MainActivity;
import com.melvitix.ccc.view.reader.NovelReaderActivity;
import com.melvitix.ccc.view.user.CouponActivity;
import com.melvitix.ccc.view.user.MissionActivity;
import com.melvitix.ccc.view.user.PurchaseRecordActivity;
import com.melvitix.ccc.view.user.exchange_coupon.ExchangeCouponActivity;
import com.melvitix.ccc.view.user.gift.GiftBoxActivity;
import com.melvitix.ccc.view.user.lottery.LotteryActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.network.callback.AppProviders;
import app.reader.repository.ReaderRepositoryImpl;
import server.Store;

public class RewardsTest extends WalletTestBase {
    @Test
    public void passbookListsThePurchasesMade() {
        // Credits 300 coins with a known label and order number before the screen opens, so the
        // test knows what the record should show.
        server.store.credit(member(), "coin", 300, "Recharge 300 Coins", "recharge", "CCC-PASSBOOK-1");
        MainActivity main = openMemberTab();

        PurchaseRecordActivity records = open(main, R.id.vgPointRecord, PurchaseRecordActivity.class);
        // Waiting for a laid-out row makes sure the list has loaded before its texts are read.
        firstRow(records, R.id.mRcvPurchaseRecord);

        String shown = texts(records);
        // The whole screen text is passed as the message, so a failure shows what was on screen.
        assertTrue(shown, shown.contains("Recharge 300 Coins\n"));
        assertTrue(shown, shown.contains("+300\n"));
        assertTrue(shown, shown.contains("CCC-PASSBOOK-1\n"));
        // The balance after the credit is expected on the record too.
        assertTrue(shown, shown.contains(member().coin + "\n"));
    }

    @Test
    public void couponRecordsListTheGiftCodesUsed() {
        MainActivity main = openMemberTab();

        CouponActivity coupons = open(main, R.id.btnCoupon, CouponActivity.class);
        firstRow(coupons, R.id.mRcvCouponRecord);

        assertTrue(texts(coupons).contains("Spring bonus\n"));
    }

    @Test
    public void missionsShowProgressAndReadingTimeCompletesOne() {
        MainActivity main = openMemberTab();
        // The missions screen is built from the started Intent and its controller is kept, so it
        // can be stopped and restarted around the reader.
        ActivityController<MissionActivity> missions = Robolectric.buildActivity(MissionActivity.class,
                startedBy(main, R.id.btnTakeMission)).setup();
        // 0/10 is the reading task's progress before any reading.
        assertTrue(missionRow(missions.get()).contains("0/10\n"));
        int points = member().point;

        // Ten minutes in the reader, as BookActivity opens it for a free novel chapter.
        AppProviders.INSTANCE.setSecondaryProvider(new ReaderRepositoryImpl());
        Intent read = new Intent(RuntimeEnvironment.getApplication(), NovelReaderActivity.class)
                .putExtra("book_id", 4).putExtra("chapter_id", 401).putExtra("class", 1);
        // Missions is paused and stopped, as it would be with the reader on top.
        missions.pause().stop();
        ActivityController<NovelReaderActivity> reader = Robolectric.buildActivity(NovelReaderActivity.class, read).setup();
        // Ten minutes of main-looper time pass while the reader is open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        // Destroying the reader ends the reading; the member is then expected to gain 5 points in
        // the store.
        reader.pause().stop().destroy();
        waitUntil(() -> member().point == points + 5);

        // Restarting and resuming the missions screen is the return from the reader, after which
        // the row is read again.
        missions.restart().resume();
        // 10/10 once the ten minutes are counted.
        waitUntil(() -> missionRow(missions.get()).contains("10/10\n"));
    }

    @Test
    public void giftBoxListsTheGiftsAndHidesWhenTheServerSaysSo() {
        MainActivity main = openMemberTab();
        // The gift box entry may be hidden until the settings load, so the test waits for it to be
        // visible before tapping.
        waitUntil(() -> main.findViewById(R.id.btnGiftBox).getVisibility() == View.VISIBLE);
        GiftBoxActivity gifts = open(main, R.id.btnGiftBox, GiftBoxActivity.class);
        firstRow(gifts, R.id.rvGiftBox);
        assertTrue(texts(gifts).contains("Reading week box\n"));
        assertTrue(texts(gifts).contains("Birthday surprise\n"));

        // gift_hide is set on the store's settings and reset in finally, so later tests see the
        // box again even if this one fails.
        server.store.settings.gift_hide = 1;
        try {
            // A new member tab is opened to see the changed setting.
            MainActivity again = openMemberTab();
            waitUntil(() -> again.findViewById(R.id.btnGiftBox).getVisibility() == View.GONE);
        } finally {
            server.store.settings.gift_hide = 0;
        }
    }

    @Test
    public void lotteryListOpensANoticeAndMarksItRead() {
        MainActivity main = openMemberTab();
        LotteryActivity lottery = open(main, R.id.vgLottery, LotteryActivity.class);
        View first = firstRow(lottery, R.id.rvLottery);
        // Before the tap, the list doesn't show the notice text.
        assertFalse(texts(lottery).contains("You won 30 points!"));

        tap(first);
        // The tap must mark the first lottery notice read on the server, which is_readed 1
        // records.
        waitUntil(() -> server.store.lotteries.get(0).is_readed == 1);
        // Both lines of the opened notice must show.
        waitUntil(() -> texts(lottery).contains("You won 30 points!\nThe points are on your account.\n"));
    }

    @Test
    public void exchangingACouponChangesItsStatus() {
        logIn();
        Store.ExchangeCoupon coupon = server.store.exchange_coupons.get(0);
        int points = member().point;
        ExchangeCouponActivity screen = Robolectric.buildActivity(ExchangeCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExchangeCouponActivity.class)).setup().get();

        // The row opens a confirm dialog; its positive button is pressed, then the second
        // dialog's.
        tap(firstRow(screen, R.id.rvExchangeCoupon));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the second dialog show, so getLatestDialog returns it instead of the first.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitUntil(() -> coupon.exchange_count == 1);
        // The member gains the coupon's points, for example 100 + 50 = 150 for a 50-point coupon.
        assertEquals(points + coupon.point, member().point);
        // The exchanged coupon's name must disappear from the list.
        waitUntil(() -> !texts(screen).contains(coupon.name + "\n"));
    }

    /** The texts of the reading-time task's row, scrolled into view. */
    private static String missionRow(MissionActivity missions) {
        RecyclerView list = missions.findViewById(R.id.mRcvMission);
        // Rows exist only once the adapter has items.
        waitUntil(() -> missions.getMissionAdapter().getItemCount() > 0);
        int position = 0;
        while (!"Spend ten minutes in the reader today.".equals(missions.getMissionAdapter().getItems().get(position).getDescription())) position++;
        // Scrolls first, then idles so layout runs: a row off screen has no view holder, and
        // findViewHolderForAdapterPosition would return null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder();
        collect(list.findViewHolderForAdapterPosition(position).itemView, out);
        return out.toString();
    }

    /**
     * Returns the Intent the tap started without building the screen, so the caller builds it and
     * controls its lifecycle.
     */
    private static Intent startedBy(MainActivity main, int entry) {
        tap(main.findViewById(entry));
        return shadowOf(main).getNextStartedActivity();
    }
}
