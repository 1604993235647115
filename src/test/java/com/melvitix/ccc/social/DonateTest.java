/*
 * Drives the donation screens as a signed-in member and checks the results against server.store. A
 * donation within the balance takes coins from the member, is stored with its book, member, amount
 * and message, and then shows on the donor list. A donation above the balance changes nothing and
 * leaves the screen open. Each screen is reached by a tap and then built from the Intent that tap
 * started, so every step needs the one before it.
 */
package com.melvitix.ccc.social;

import static com.melvitix.ccc.social.Screens.opened;
import static com.melvitix.ccc.social.Screens.shows;
import static com.melvitix.ccc.social.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.melvitix.ccc.AppTestBase;
import com.melvitix.ccc.R;
import com.melvitix.ccc.view.MainActivity;
import com.melvitix.ccc.view.works.donate.DonateBookActivity;
import com.melvitix.ccc.view.works.donate.DonateRecordActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import session.AppState;

public class DonateTest extends AppTestBase {

    /** Each test starts as a guest: the sign-in of an earlier test doesn't carry over. */
    @Before
    public void startAsGuest() {
        // AppState.INSTANCE is one object shared by all tests, so both the token and the user info
        // are cleared; a test that needs a member calls logIn() itself.
        AppState.INSTANCE.setToken(null);
        AppState.INSTANCE.setUserInfo(null);
    }

    /**
     * Fills in and submits the donate form, then taps on to the record; callers wait for the
     * server's effect themselves.
     */
    private static void donate(DonateBookActivity screen, String coins, String message) {
        TextView balance = screen.findViewById(R.id.tvDonateBalance);
        // The amount is typed only once the balance has loaded, so the form is filled on a screen
        // that already has its data.
        waitUntil(() -> balance.getText().length() > 0);
        ((EditText) screen.findViewById(R.id.edtDonateAmount)).setText(coins);
        ((EditText) screen.findViewById(R.id.edtDonateMessage)).setText(message);
        tap(screen, R.id.btnDonateNext);
        // The button to the donor record appears only after the Next tap has taken effect, so it
        // is polled for.
        waitUntil(() -> screen.findViewById(R.id.btn_toDonateRecord) != null);
        tap(screen, R.id.btn_toDonateRecord);
    }

    @Test
    public void donationDebitsTheBalanceAndAppearsInTheDonorList() {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The book is found on the home screen by its title and opened by tapping that label.
        waitUntil(() -> shows(main, "Sky Harbor"));
        tap(main.getWindow().getDecorView(), "Sky Harbor");
        Activity book = opened(main);
        tap(book, R.id.btnDonate);
        // The donor list is built by hand and its controller is kept, so it can be paused and
        // resumed later.
        ActivityController<DonateRecordActivity> record =
                Robolectric.buildActivity(DonateRecordActivity.class, shadowOf(book).getNextStartedActivity()).setup();
        DonateRecordActivity donors = record.get();
        // An existing donation message shows once the donor list has loaded.
        waitUntil(() -> shows(donors, "Keep the skies blue!"));
        tap(donors, R.id.btnToDonateRecord);
        DonateBookActivity screen = opened(donors);
        // The check below expects 100 − 30 = 70 coins after the donation.
        waitUntil(() -> shows(screen, "100"));

        donate(screen, "30", "Fly on");
        waitUntil(() -> server.store.member(1).coin == 70);
        assertTrue(server.store.donations.stream().anyMatch(d -> d.book == 1 && d.member == 1 && d.coin == 30 && "Fly on".equals(d.content)));
        // The success note closes the screen; back on the donor list the new donation shows.
        waitUntil(() -> {
            // Each poll moves the main looper's clock on by 500 ms, so delayed posts get to run,
            // such as the one that closes the screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return screen.isFinishing();
        });
        // The donor list is paused and resumed as if the user came back to it.
        record.pause().resume();
        waitUntil(() -> shows(donors, "Fly on"));
    }

    @Test
    public void donationAboveTheBalanceIsRefused() {
        logIn();
        // Opens the donate screen for book 4 directly, not through the book screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DonateBookActivity.class).putExtra("book_id", 4);
        DonateBookActivity screen = Robolectric.buildActivity(DonateBookActivity.class, intent).setup().get();
        int before = server.store.member(1).coin;
        long donations = server.store.donations.size();
        // Asks for one coin more than the member holds, for example 101 when the balance is 100.
        donate(screen, String.valueOf(before + 1), "All I have");
        // Two seconds of looper time let any request and its reply run before the store is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(before, server.store.member(1).coin);
        assertEquals(donations, server.store.donations.size());
        // Five more seconds: a refused donation must not close the screen the way a successful one
        // does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(screen.isFinishing());
    }
}
