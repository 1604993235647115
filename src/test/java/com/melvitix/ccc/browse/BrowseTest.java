/*
 * Signed-out tests of the book list, opened from MainActivity by a "purpose" extra of "book_list".
 * Names are read from the list's rows with Screen.column, and type chips narrow the list. The
 * filter helper runs BookFilterActivity and hands its result back to the list screen. Tests that
 * need more books add copies of book 1 made by comic to the server's store and remove them in
 * finally, so later tests see the seed catalogue of three books.
 */
package com.melvitix.ccc.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melvitix.ccc.AppTestBase;
import com.melvitix.ccc.R;
import com.melvitix.ccc.home.HomeTest;
import com.melvitix.ccc.home.Screen;
import com.melvitix.ccc.view.MainActivity;
import com.melvitix.ccc.view.book.BookActivity;
import com.melvitix.ccc.view.bookList.BookFilterActivity;
import com.melvitix.ccc.view.bookList.BookListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.settings.TapTimer;
import server.Store;

/** Browsing the catalogue: the book list by type, narrowed by its filter screen. */
public class BrowseTest extends AppTestBase {
    @Before
    public void newUser() {
        // Signing out before each test keeps a login left by another test away from the list and
        // the star taps.
        signedOut();
    }

    private final Context app = RuntimeEnvironment.getApplication();

    /** The book list a site link opens from the start screen. */
    private BookListActivity openBookList() {
        // MainActivity must forward this link straight to BookListActivity, whose started intent
        // then builds that screen.
        Intent link = new Intent(app, MainActivity.class).putExtra("purpose", "book_list");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BookListActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(BookListActivity.class, next).setup().get();
    }

    private static List<String> names(BookListActivity screen) {
        return Screen.column(screen.findViewById(R.id.recyclerBooklist), R.id.tvBookNameBooklist);
    }

    /** Opens the filter screen, checks one of its options and applies it to the list. */
    private static void filter(BookListActivity screen, int option) {
        TapTimer.setLastTapTime(0);
        screen.findViewById(R.id.btnFilterBooklist).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        BookFilterActivity filter = Robolectric.buildActivity(BookFilterActivity.class, request.intent).setup().get();
        ((RadioButton) filter.findViewById(option)).performClick();
        TapTimer.setLastTapTime(0);
        filter.findViewById(R.id.btnApplyTheme).performClick();
        // The filter screen must finish on apply; its result intent reaches the list screen only
        // through receiveResult, here with RESULT_OK.
        assertTrue(filter.isFinishing());
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
    }

    private Store.Book comic(long id, String name, int type, int completed, String updatedAt) {
        Gson gson = new Gson();
        // A Gson round trip gives a separate copy of book 1, so setting the id, name, type,
        // completion and update time leaves the seed book unchanged.
        Store.Book book = gson.fromJson(gson.toJson(server.store.find(server.store.books, 1)), Store.Book.class);
        book.id = id;
        book.name = name;
        book.type = type;
        book.completed = completed;
        book.updated_at = updatedAt;
        return book;
    }

    @Test
    public void aTypeShowsItsBooksAndTheFilterNarrowsThem() {
        // Type 1 and completed 1 make this book the only one left after the Action type and the
        // rbCompletedThird filter.
        Store.Book extra = comic(50, "Harbor Lights", 1, 1, "2025-01-01 00:00:00");
        server.store.books.add(extra);
        try {
            BookListActivity screen = openBookList();
            // Four names: the three seed books plus the added one, which comes last.
            waitUntil(() -> names(screen).size() == 4);
            assertEquals(Arrays.asList("Sky Harbor", "The Clockwork Cat", "Lantern Road", "Harbor Lights"), names(screen));

            RecyclerView types = screen.findViewById(R.id.recyclerTypeBooklist);
            waitUntil(() -> Screen.withText(types, "Action") != null);
            TapTimer.setLastTapTime(0);
            Screen.withText(types, "Action").performClick();
            waitUntil(() -> names(screen).equals(Arrays.asList("Sky Harbor", "Harbor Lights")));

            filter(screen, R.id.rbCompletedThird);
            waitUntil(() -> names(screen).equals(Arrays.asList("Harbor Lights")));
            // The filter button stays activated while a filter is applied.
            assertTrue(screen.findViewById(R.id.btnFilterBooklist).isActivated());
        } finally {
            server.store.books.remove(extra);
        }
    }

    @Test
    public void aListedBookCollectsForAMemberAndOpensItsPage() {
        logIn();
        BookListActivity screen = openBookList();
        RecyclerView books = screen.findViewById(R.id.recyclerBooklist);
        waitUntil(() -> names(screen).size() == 3);
        // Position 2 is Lantern Road, the third seed book, whose id is 3.
        View lantern = books.findViewHolderForAdapterPosition(2).itemView;
        int before = server.store.collects.size();
        lantern.findViewById(R.id.imgStarBookList).performClick();
        // The new collect lands at the index the list had before the tap, for member 1 and target
        // book 3.
        waitUntil(() -> server.store.collects.size() == before + 1);
        assertEquals(1, server.store.collects.get(before).member);
        assertEquals(3, server.store.collects.get(before).target);

        lantern.performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(BookActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(3, page.getIntExtra("book_id", 0));
    }

    @Test
    public void aFilterWithNoMatchShowsTheEmptyList() {
        BookListActivity screen = openBookList();
        waitUntil(() -> names(screen).size() == 3);

        // The rbCompletedFourth option matches none of the three seed books, so the list empties
        // and emptyView shows.
        filter(screen, R.id.rbCompletedFourth);
        waitUntil(() -> names(screen).isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void pagingStopsAfterTheLastPage() {
        List<Store.Book> extra = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            // Thirty type-2 books named Back Issue 10 to 39, with update times from 00:10 to
            // 00:39, so every minute field has two digits.
            extra.add(comic(300 + i, "Back Issue " + (10 + i), 2, 0, "2024-01-01 00:" + (10 + i) + ":00"));
        }
        server.store.books.addAll(extra);
        try {
            BookListActivity screen = openBookList();
            RecyclerView books = screen.findViewById(R.id.recyclerBooklist);
            // The server sends 25 a page: the second page follows as the list nears its end.
            waitUntil(() -> books.getAdapter().getItemCount() == 33);
            books.scrollToPosition(32);
            waitUntil(() -> names(screen).contains("Back Issue 10"));
            waitUntil(() -> true);
            assertEquals(33, books.getAdapter().getItemCount());
            List<String> shown = names(screen);
            // Back Issue 10 has the earliest update time and must come last; equal list and set
            // sizes show that no book was added twice.
            assertEquals("Back Issue 10", shown.get(shown.size() - 1));
            assertEquals(shown.size(), new HashSet<>(shown).size());
        } finally {
            server.store.books.removeAll(extra);
        }
    }
}
