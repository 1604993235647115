/*
 * Guest-mode tests of the book page, reached through the home ranking card by openBookFromHome.
 * The first test checks Sky Harbor's info fields and that btnYt adds a BookYtFragment. It also
 * checks that the chapter list starts at chapter 105 and starts at 101 after the order toggle, and
 * that sharing the link records a share in the test server's store. The second test checks that a
 * guest who taps paid chapter 103, or the reader's next arrow from free chapter 102, is sent to
 * LoginActivity rather than a purchase page.
 */
package com.melvitix.ccc.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvitix.ccc.R;
import com.melvitix.ccc.view.book.BookActivity;
import com.melvitix.ccc.view.login.LoginActivity;
import com.melvitix.ccc.view.reader.ComicReaderActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.bookdetail.BookYtFragment;
import app.bookdetail.ChapterListAdapter;
import app.settings.TapTimer;
import purchase2.PurchaseFragment;
import session.AppState;

public class BookPageTest extends BookPaths {
    @Before
    public void asGuest() {
        // Runs before each test, so a token left by another test class cannot make the user look
        // signed in.
        AppState.INSTANCE.setToken(null);
    }

    /**
     * Reads the id from the adapter's current list rather than from laid-out views, so a position
     * works whether or not it is on screen; a position past the end throws.
     */
    private static int chapterAt(BookActivity book, int position) {
        return ((ChapterListAdapter) ((RecyclerView) book.findViewById(R.id.rvChapter)).getAdapter()).getCurrentList().get(position).getId();
    }

    @Test
    public void homeRankingCardOpensTheBookPageWithItsInfoChaptersAndShareCount() {
        BookActivity book = openBookFromHome("Sky Harbor");

        assertEquals("Sky Harbor", ((TextView) book.findViewById(R.id.tv_book_name)).getText().toString());
        assertEquals("325", ((TextView) book.findViewById(R.id.tv_read_num)).getText().toString());
        assertEquals("Ongoing", ((TextView) book.findViewById(R.id.tv_book_status)).getText().toString());
        assertEquals("#Adventure #Friendship ", ((TextView) book.findViewById(R.id.chip_group_tags)).getText().toString());
        assertEquals(View.VISIBLE, book.findViewById(R.id.btnDonate).getVisibility());
        TapTimer.setLastTapTime(0);
        book.findViewById(R.id.btnYt).performClick();
        // Idling the main looper runs the pending fragment work, so the fragment manager lists the
        // new fragment before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(book.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BookYtFragment));
        book.onBackPressed();
        assertEquals(5, ((RecyclerView) book.findViewById(R.id.rvChapter)).getAdapter().getItemCount());
        // Position 0 holds 105, the last of the five chapters 101 to 105, and after the toggle it
        // holds 101, so the toggle reverses the order; the wait covers the list update landing
        // after the click.
        assertEquals(105, chapterAt(book, 0));
        TapTimer.setLastTapTime(0);
        book.findViewById(R.id.ibOrderToggle).performClick();
        waitUntil(() -> chapterAt(book, 0) == 101);

        TapTimer.setLastTapTime(0);
        book.findViewById(R.id.ibShare).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        TapTimer.setLastTapTime(0);
        share.findViewById(R.id.shareLinkCardView).performClick();
        waitUntil(() -> !server.store.shares.isEmpty());
        // Takes the newest share entry, so shares recorded by earlier tests do not affect the
        // check; the book id 1 is what the share for Sky Harbor must carry.
        Map<String, Object> counted = server.store.shares.get(server.store.shares.size() - 1);
        assertEquals(1, ((Number) counted.get("book")).intValue());
        assertEquals("default", counted.get("type"));
    }

    @Test
    public void aGuestIsSentToLoginInsteadOfAPaidChapter() {
        BookActivity book = openBookFromHome("Sky Harbor");
        tapChapter(book, 103);
        assertEquals(LoginActivity.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());
        // A second poll returning null shows the tap started exactly one activity.
        assertNull(shadowOf(book).getNextStartedActivity());
        assertTrue(book.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof PurchaseFragment));

        // From the free chapter before it, the reader's next-chapter arrow asks for a login too.
        tapChapter(book, 102);
        Intent open = shadowOf(book).getNextStartedActivity();
        ComicReaderActivity reader = Robolectric.buildActivity(ComicReaderActivity.class, open).setup().get();
        waitUntil(() -> reader.findViewById(R.id.ivNext).getVisibility() == View.VISIBLE);
        reader.findViewById(R.id.ivNext).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        // The reader still reports chapter 102, so the arrow did not move on to paid chapter 103.
        assertEquals(102, reader.getCurrentChapterId());
    }
}
