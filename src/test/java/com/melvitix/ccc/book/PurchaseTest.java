/*
 * Signed-in member 1 buys, rents and fails to buy paid chapters from the purchase page
 * (PurchaseFragment) on the book page. Each test checks the result both on screen and in the test
 * server's store: coins, the points ledger, ownership rows and their expiry. openPurchase waits
 * out the click throttle, taps the chapter and waits until the page shows the member's real
 * balance. readerStartedBy turns the intent a purchase starts into a running ComicReaderActivity,
 * whose first page pixel is compared with the seed colour. The last test drives
 * ReaderRepositoryImpl directly, showing that an image key fetched under an earlier login leaves
 * that page without an image.
 */
package com.melvitix.ccc.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.Proportion;
import com.melvitix.ccc.view.book.BookActivity;
import com.melvitix.ccc.view.data_class.ReaderImage;
import com.melvitix.ccc.view.reader.ComicReaderActivity;
import com.melvitix.ccc.view.user.RechargeActivity;

import java.time.LocalDateTime;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import app.network.api.ApiClient;
import app.reader.repository.ReaderRepositoryImpl;
import app.settings.TapTimer;
import purchase2.PurchaseFragment;
import server.Store;
import session.AppState;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseTest extends BookPaths {
    /**
     * Taken from the store as the object the server updates, so reading its coin after a purchase
     * shows the debit.
     */
    private Store.Member member;

    @Before
    public void signIn() {
        logIn();
        member = server.store.member(1);
        // Each test starts with Sky Harbor's paid chapters unowned, whichever ran before.
        server.store.owned.removeIf(o -> o.member == 1 && o.chapter >= 103 && o.chapter <= 105);
    }

    /** Taps a paid chapter and waits until its purchase page shows the prices and the balance. */
    private static void openPurchase(BookActivity book, int chapterId) {
        pastClickThrottle();
        tapChapter(book, chapterId);
        // The lookups are null-checked first because the purchase page's views exist only once the
        // tap has been handled.
        waitUntil(() -> book.findViewById(R.id.tvPurchaseBalance) != null
                && ((TextView) book.findViewById(R.id.tvPurchaseBalance)).length() > 0
                && ((TextView) book.findViewById(R.id.tvPurchaseTitle)).length() > 0
                // The balance shown first may be the one kept from an earlier page; the member's info follows.
                && ((TextView) book.findViewById(R.id.tvPurchaseBalance)).getText().toString().equals(book.getString(
                        R.string.purchase_balance, server.store.member(1).coin, server.store.member(1).point)));
    }

    private static void tap(BookActivity book, int id) {
        TapTimer.setLastTapTime(0);
        book.findViewById(id).performClick();
    }

    private static ComicReaderActivity readerStartedBy(BookActivity book) {
        // Peeking leaves the intent queued, so getNextStartedActivity below still takes it.
        waitUntil(() -> shadowOf(book).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ComicReaderActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aMemberBuysAPaidChapterAndItsPagesDecryptAndShow() {
        int coins = member.coin;
        BookActivity book = openBookFromHome("Sky Harbor");
        openPurchase(book, 104);
        assertEquals("Volume 1 Chapter 4: Into the Fog", ((TextView) book.findViewById(R.id.tvPurchaseTitle)).getText().toString());
        assertEquals(book.getString(R.string.purchase_balance, coins, member.point), ((TextView) book.findViewById(R.id.tvPurchaseBalance)).getText().toString());
        assertEquals(View.GONE, book.findViewById(R.id.btnRentCoin).getVisibility());
        // A chapter that is only sold offers no rent with the book's read coupon either.
        assertEquals(View.GONE, book.findViewById(R.id.btnRentCoupon).getVisibility());

        tap(book, R.id.btnBuyCoin);
        ComicReaderActivity reader = readerStartedBy(book);
        // Chapter 104 costs 8 coins; a null expiry marks a lasting purchase, unlike the rent test
        // below, whose ownership carries an end time.
        assertEquals(coins - 8, member.coin);
        assertNull(server.store.owned(1, 104).expiry_at);
        RecyclerView pages = reader.findViewById(R.id.rv_reader);
        waitUntil(() -> pages.getChildCount() > 0);
        assertEquals(seedPageColour(1041), shownPixel(pages.getChildAt(0).findViewById(R.id.imgScrollItem)));
    }

    @Test
    public void aPackBuysItsChaptersForThePackPrice() {
        int coins = member.coin;
        BookActivity book = openBookFromHome("Sky Harbor");
        openPurchase(book, 105);
        LinearLayout packs = book.findViewById(R.id.vgPurchasePacks);
        waitUntil(() -> packs.getChildCount() > 0);
        assertEquals("Buy the pack Chapters 4-5 for 15 coins", ((TextView) packs.getChildAt(0)).getText().toString());

        TapTimer.setLastTapTime(0);
        packs.getChildAt(0).performClick();
        // The reader opens on 105, the chapter tapped, while the pack also makes 104 owned, and 15
        // coins are taken once for both.
        assertEquals(105, readerStartedBy(book).getIntent().getIntExtra("chapter_id", 0));
        assertEquals(coins - 15, member.coin);
        assertNotNull(server.store.owned(1, 104));
        assertNotNull(server.store.owned(1, 105));
    }

    @Test
    public void aRentWithPointsOpensTheChapterForItsRentHours() {
        BookActivity book = openBookFromHome("Sky Harbor");
        openPurchase(book, 103);
        assertEquals(View.VISIBLE, book.findViewById(R.id.btnRentCoupon).getVisibility());
        tap(book, R.id.btnRentPoint);
        ComicReaderActivity reader = readerStartedBy(book);

        // Points also come in from reading tasks, so the debit is read from the member's ledger.
        assertTrue(server.store.ledger.stream().anyMatch(l -> l.member == 1 && l.type.equals("rent") && l.currency.equals("point") && l.delta == -10));
        // Store.time parses the stored expiry; a window of 47 to 49 hours from now allows for the
        // time that passes between the rent and this check.
        LocalDateTime expiry = Store.time(server.store.owned(1, 103).expiry_at);
        assertTrue(expiry.isAfter(LocalDateTime.now().plusHours(47)) && expiry.isBefore(LocalDateTime.now().plusHours(49)));
        RecyclerView pages = reader.findViewById(R.id.rv_reader);
        waitUntil(() -> pages.getChildCount() > 0);
        assertEquals(seedPageColour(1031), shownPixel(pages.getChildAt(0).findViewById(R.id.imgScrollItem)));
    }

    @Test
    public void aShortBalanceIsRefusedAndNothingIsDebited() {
        int coins = member.coin;
        // 5 coins against a chapter costing 6 leaves the member one short; finally restores the
        // coins for later tests.
        member.coin = 5;
        try {
            BookActivity book = openBookFromHome("The Quiet Observatory");
            openPurchase(book, 402);
            onlyTheBookPageTakesErrors();
            // Registered before the tap, so the listener is in place when the toast view is added.
            List<String> toasts = toastsOf(book);
            tap(book, R.id.btnBuyCoin);
            waitUntil(() -> !toasts.isEmpty());

            assertEquals("Not enough coins: this costs 6 and you have 5.", toasts.get(0));
            assertEquals(5, member.coin);
            assertNull(server.store.owned(1, 402));
            // No reader started and the purchase page still present show that the refusal left the
            // user where they were.
            assertNull(shadowOf(book).getNextStartedActivity());
            assertTrue(book.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PurchaseFragment));

            // The member's mobile is verified, so the recharge button opens the recharge screen.
            tap(book, R.id.btnPurchaseRecharge);
            assertEquals(RechargeActivity.class.getName(), shadowOf(book).getNextStartedActivityForResult().intent.getComponent().getClassName());
        } finally {
            member.coin = coins;
        }
    }

    @Test
    public void anExpiredRentSendsTheChapterBackToThePurchasePage() {
        // An expiry one minute in the past, written in the Store.TIME format, lapses the member's
        // rent of chapter 403; opening it must start no reader and show rent without buy.
        server.store.owned(1, 403).expiry_at = LocalDateTime.now().minusMinutes(1).format(Store.TIME);
        BookActivity book = openBookFromHome("The Quiet Observatory");
        openPurchase(book, 403);

        assertNull(shadowOf(book).getNextStartedActivity());
        assertEquals(View.VISIBLE, book.findViewById(R.id.btnRentCoin).getVisibility());
        assertEquals(View.GONE, book.findViewById(R.id.btnBuyCoin).getVisibility());
    }

    @Test
    public void aKeyWrappedForAnotherSessionFailsToDecryptAndLeavesThePageEmpty() throws Exception {
        // Uses the repository without any screen, so its key cache and pending list can be set and
        // read directly.
        ReaderRepositoryImpl repository = new ReaderRepositoryImpl();
        repository.refreshChapter(101);
        waitUntil(() -> repository.getReaderImages().getValue() != null && !repository.getReaderImages().getValue().isEmpty());
        Proportion first = repository.getChapterProportions().get(0);
        // Fetches the first page's key through the API while the current session token is still in
        // use.
        String staleKey = ApiClient.Companion.getApi().getImgKey(first.getId()).execute().body().getData().getKey();
        String oldToken = AppState.INSTANCE.getToken();
        logIn();
        // Waits because the new token may be stored after logIn returns.
        waitUntil(() -> !oldToken.equals(AppState.INSTANCE.getToken()));

        // Planting the earlier key in the cache means the reload finds a key for the first page
        // that was made under the old token.
        repository.getImageKeys().put(first.getId(), staleKey);
        repository.loadChapterList(0);
        // The third image loading and the first proportion leaving the pending list mark that the
        // reload has finished with the first page.
        waitUntil(() -> repository.getReaderImages().getValue().get(2).getImg() != null && !repository.getPendingProportions().contains(first));
        List<ReaderImage> images = repository.getReaderImages().getValue();
        // The first page stays without an image, while the second, keyed for the current session,
        // loads.
        assertNull(images.get(0).getImg());
        assertNotNull(images.get(1).getImg());
    }
}
