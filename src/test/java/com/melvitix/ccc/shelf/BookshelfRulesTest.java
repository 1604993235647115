/*
 * Drives the bookshelf's sort and filter controls through the real screens against the test
 * server. Each test logs in and seeds extra collections or purchases through the API client, and
 * each seeding call must answer code 0 before the shelf opens. After every tap, the test waits for
 * the list to show an exact order of titles. The filter helper builds BookShelfFilterActivity from
 * the intent the shelf started, with the main screen paused around it, and hands the filter's
 * result back with receiveResult. The guest test checks that the shelf tab sends a user without a
 * token to login first.
 */
package com.melvitix.ccc.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.melvitix.ccc.R;
import com.melvitix.ccc.view.MainActivity;
import com.melvitix.ccc.view.bookshelf.BookShelfFilterActivity;
import com.melvitix.ccc.view.login.LoginActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.network.api.ApiClient;
import session.AppState;

/** The bookshelf's sort and filter, and the login it asks of a guest. */
public class BookshelfRulesTest extends ShelfTestBase {

    @Test
    public void collectionsSortByUpdateReadOrAddAndFilterByStatusAndKeyword() throws Exception {
        logIn();
        // Collecting books 3 and 2 adds to the Sky Harbor collection the member already has, which
        // makes the three rows waited for below.
        assertEquals(0, ApiClient.ApiClientCompanion.getApi().collectBook(2, 1).execute().body().getCode());
        assertEquals(0, ApiClient.ApiClientCompanion.getApi().collectBook(3, 1).execute().body().getCode());
        ActivityController<MainActivity> main = openShelf();
        RecyclerView list = main.get().findViewById(R.id.rvCollect);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // This is the order before any sort is tapped; the read and add sorts below reorder the
        // same three books.
        assertEquals(List.of("Sky Harbor", "The Clockwork Cat", "Lantern Road"), names(list, R.id.tvNameCollectBookShelf));
        tap(main.get().findViewById(R.id.tvSortReadCollect));
        waitForNames(list, R.id.tvNameCollectBookShelf, List.of("Sky Harbor", "Lantern Road", "The Clockwork Cat"));
        tap(main.get().findViewById(R.id.tvSortAddCollect));
        // The add sort puts the newest collection first: Lantern Road (book 3, collected last
        // here), then The Clockwork Cat (book 2), then the earlier Sky Harbor.
        waitForNames(list, R.id.tvNameCollectBookShelf, List.of("Lantern Road", "The Clockwork Cat", "Sky Harbor"));
        // The active sort's label is the activated one.
        assertTrue(main.get().findViewById(R.id.tvSortAddCollect).isActivated());

        // The completed status with an empty keyword narrows the list to the one completed book,
        // and the add sort still holds.
        filter(main, R.id.imgFilterCollect, R.id.rbEndBookshelfFilter, "");
        waitForNames(list, R.id.tvNameCollectBookShelf, List.of("The Clockwork Cat"));
        // The filter icon stays activated while a filter is set.
        assertTrue(main.get().findViewById(R.id.imgFilterCollect).isActivated());
        // Setting the status back to all clears that part of the filter, and the lowercase keyword
        // still finds Lantern Road.
        filter(main, R.id.imgFilterCollect, R.id.rbAllBookshelfFilter, "lantern");
        waitForNames(list, R.id.tvNameCollectBookShelf, List.of("Lantern Road"));
    }

    @Test
    public void purchasesSortByLastReadAndFilterByStatus() throws Exception {
        logIn();
        // Both calls change server state before the shelf loads, so the purchases list sees it on
        // its first fetch.
        assertEquals(0, ApiClient.ApiClientCompanion.getApi().buyChapter(103, "coin").execute().body().getCode());
        assertEquals(0, ApiClient.ApiClientCompanion.getApi().getImgKey(2021).execute().body().getCode());
        ActivityController<MainActivity> main = openShelf();
        // The left button switches the shelf from collections to purchases.
        tap(main.get().findViewById(R.id.btnLeftBookShelf));
        RecyclerView list = main.get().findViewById(R.id.rvPurchaseBookShelf);
        waitForNames(list, R.id.tvNameBookShelfBadge, List.of("Sky Harbor", "The Clockwork Cat"));
        // The sort icon opens the sort choices, and the recent-read entry is picked from them.
        tap(main.get().findViewById(R.id.imgSortPurchaseBookShelf));
        tap(main.get().findViewById(R.id.vgRecentReadPurchaseBookShelf));
        // Under last-read order, The Clockwork Cat moves ahead of Sky Harbor, and the label names
        // the chosen sort.
        waitForNames(list, R.id.tvNameBookShelfBadge, List.of("The Clockwork Cat", "Sky Harbor"));
        assertEquals(main.get().getString(R.string.bookshelf_purchase_recent_read),
                ((TextView) main.get().findViewById(R.id.tvSortTypePurchaseBookShelf)).getText().toString());
        filter(main, R.id.imgFilterPurchaseBookShelf, R.id.rbEndBookshelfFilter, "");
        waitForNames(list, R.id.tvNameBookShelfBadge, List.of("The Clockwork Cat"));
        assertTrue(main.get().findViewById(R.id.imgFilterPurchaseBookShelf).isActivated());
    }

    @Test
    public void aGuestWhoPicksTheBookshelfLogsInFirstThenSeesTheCollection() {
        // Without a token, the app treats the user as a guest.
        AppState.INSTANCE.setToken(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((TabLayout) main.findViewById(R.id.tabLayoutMain)).getTabAt(2).select();
        // Picking the shelf tab starts LoginActivity instead of adding the bookshelf fragment.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("BookshelfFragment"));

        // Pausing, logging in and resuming matches a return from the login screen, after which the
        // collections load with the shelf tab still selected.
        controller.pause();
        logIn();
        controller.resume();
        waitUntil(() -> main.findViewById(R.id.rvCollect) != null
                && ((RecyclerView) main.findViewById(R.id.rvCollect)).getAdapter().getItemCount() > 0);
        assertEquals(2, ((TabLayout) main.findViewById(R.id.tabLayoutMain)).getSelectedTabPosition());
    }

    /** Opens the filter from the button, sets the status and keyword, applies, and returns the choice to the shelf. */
    private static void filter(ActivityController<MainActivity> main, int button, int status, String keyword) {
        tap(main.get().findViewById(button));
        // The intent the tap started is reused to build the filter screen, so the screen gets the
        // shelf's own extras.
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        // The shelf is paused as it would be while another activity covers it.
        main.pause();
        BookShelfFilterActivity screen = Robolectric.buildActivity(BookShelfFilterActivity.class, open).setup().get();
        ((RadioGroup) screen.findViewById(R.id.rgCompletedBookshelfFilter)).check(status);
        ((EditText) screen.findViewById(R.id.etKeywordBookshelfFilter)).setText(keyword);
        tap(screen.findViewById(R.id.btnApplyBookshelfFilter));
        // Applying finishes the filter screen.
        assertTrue(screen.isFinishing());
        // The filter's result intent is delivered to the shelf by hand, and resuming then lets the
        // shelf reload with the new filter.
        shadowOf(main.get()).receiveResult(open, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        main.resume();
    }
}
