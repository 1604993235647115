/*
 * Checks the bookshelf tab of MainActivity in its three modes against the test server:
 * collections, purchases and reading history. Each test logs in, opens the shelf with openShelf,
 * acts on views, and confirms the effect both on screen and in server.store. Screens started from
 * the shelf are built by hand from the intent Robolectric recorded. Where a screen is built this
 * way, the main screen is paused and resumed around it, so its lists reload when it returns. Waits
 * poll until asynchronous loads and list updates settle, because lists fill after network replies.
 */
package com.melvitix.ccc.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.melvitix.ccc.R;
import com.melvitix.ccc.view.MainActivity;
import com.melvitix.ccc.view.book.BookActivity;
import com.melvitix.ccc.view.bookshelf.EditCollectionActivity;
import com.melvitix.ccc.view.article.ArticleContentActivity;
import com.melvitix.ccc.view.reader.ComicReaderActivity;

import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.network.api.ApiClient;
import server.Store;

/** The bookshelf tab of MainActivity: collections, purchases and history of the seeded member. */
public class BookshelfTest extends ShelfTestBase {

    @Test
    public void collectedBookShowsInCollectionsAndBatchUncollectRemovesIt() {
        logIn();
        ActivityController<MainActivity> main = openShelf();
        RecyclerView list = main.get().findViewById(R.id.rvCollect);
        // At the start, the member has Sky Harbor collected but not The Clockwork Cat (book 2).
        assertTrue(names(list, R.id.tvNameCollectBookShelf).contains("Sky Harbor"));
        assertFalse(names(list, R.id.tvNameCollectBookShelf).contains("The Clockwork Cat"));
        // Counting rows here keeps the later checks right whatever else the member has collected.
        int before = list.getAdapter().getItemCount();

        ActivityController<BookActivity> book = Robolectric.buildActivity(BookActivity.class,
                new Intent().putExtra("book_id", 2)).setup();
        // The test waits for the button's background and checks that book 2 is not yet collected,
        // so the page has loaded its state and the tap collects rather than uncollects.
        waitUntil(() -> book.get().findViewById(R.id.ibCollect).getBackground() != null && server.store.collect("book", 1, 2) == null);
        tap(book.get().findViewById(R.id.ibCollect));
        // The test waits until the server holds member 1's collection of book 2 before the shelf
        // reloads.
        waitUntil(() -> server.store.collect("book", 1, 2) != null);
        // Pausing and resuming makes the shelf fetch its collections again.
        main.pause().resume();
        waitUntil(() -> list.getAdapter().getItemCount() == before + 1);
        assertTrue(names(list, R.id.tvNameCollectBookShelf).contains("The Clockwork Cat"));

        // The delete button opens EditCollectionActivity rather than removing rows in place.
        tap(main.get().findViewById(R.id.btnDeleteBookShelf));
        Intent edit = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(EditCollectionActivity.class.getName(), edit.getComponent().getClassName());
        main.pause();
        EditCollectionActivity editor = Robolectric.buildActivity(EditCollectionActivity.class, edit).setup().get();
        RecyclerView rows = editor.findViewById(R.id.rvEditCollection);
        assertEquals(before + 1, rows.getAdapter().getItemCount());
        // The loop runs before + 1 times, once per row, and each click removes the current top
        // row, so child 0 is always the next to go. For example, with one earlier row the loop
        // clicks twice. The 300 ms idle lets each removal and list update finish before the next
        // click.
        for (int i = 0; i <= before; i++) {
            rows.getChildAt(0).findViewById(R.id.vgRemoveCollection).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        // On the server, member 1 keeps no book collections with ids up to 3, which covers both
        // Sky Harbor and book 2.
        waitUntil(() -> server.store.collects.stream().noneMatch(c -> c.member == 1 && c.kind.equals("book") && c.target <= 3));
        assertEquals(0, rows.getAdapter().getItemCount());
        // Finishing the editor and resuming the shelf matches the user going back.
        editor.finish();
        main.resume();
        // The list's diff is worked out off the main thread, so the rows may go after the empty note shows.
        waitUntil(() -> main.get().findViewById(R.id.vgEmptyCollect).getVisibility() == View.VISIBLE
                && list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void boughtAndRentedChaptersShowUnderPurchasesWithTheRentsTimeLeft() throws Exception {
        logIn();
        // Renting chapter 103 gives the purchases list a rented row beside the bought one.
        assertEquals(0, ApiClient.ApiClientCompanion.getApi().rentChapter(103, "coin", null).execute().body().getCode());
        ActivityController<MainActivity> main = openShelf();
        tap(main.get().findViewById(R.id.btnLeftBookShelf));
        RecyclerView list = main.get().findViewById(R.id.rvPurchaseBookShelf);
        // The wait checks that the adapter is set, because purchases are built only after the mode
        // switch.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(main.get().getString(R.string.bookshelf_purchase_title),
                ((TextView) main.get().findViewById(R.id.tvTitleBookShelf)).getText().toString());
        assertEquals(List.of("Sky Harbor", "The Clockwork Cat"), names(list, R.id.tvNameBookShelfBadge));
        // The first row (Sky Harbor) is the rented one and the second is the bought one.
        View rented = list.getChildAt(0), bought = list.getChildAt(1);
        assertEquals(View.VISIBLE, rented.findViewById(R.id.vgRentingPurchaseItemBookShelf).getVisibility());
        // Only the day count and the first digit of the hours are checked, so the minutes that
        // pass during the test don't matter.
        assertTrue(((TextView) rented.findViewById(R.id.tvDeadlinePurchaseItemBookShelf)).getText().toString()
                .startsWith("Rental ends in 1 days 2"));
        // Bought rows hide the rental group.
        assertEquals(View.GONE, bought.findViewById(R.id.vgRentingPurchaseItemBookShelf).getVisibility());
    }

    @Test
    public void readChapterShowsFirstInHistory() {
        logIn();
        // Opening the reader on chapter 301 of book 3 makes the server record a read for member 1.
        ComicReaderActivity reader = Robolectric.buildActivity(ComicReaderActivity.class, new Intent()
                .putExtra("book_id", 3).putExtra("chapter_id", 301).putExtra("class", 2)).setup().get();
        // The test waits for the server to mark the read before it opens the shelf, so the history
        // includes it.
        waitUntil(() -> server.store.readed(1, 301));
        reader.finish();
        ActivityController<MainActivity> main = openShelf();
        // The right button switches the shelf to the reading history.
        tap(main.get().findViewById(R.id.btnRightBookShelf));
        RecyclerView list = main.get().findViewById(R.id.rv_bookshelf);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Lantern Road, the book just read, comes ahead of Sky Harbor.
        assertEquals(List.of("Lantern Road", "Sky Harbor"), names(list, R.id.tvNameBookShelfBadge));
        String read = ((TextView) list.getChildAt(0).findViewById(R.id.tvLastReadTimeRecordItemBookShelf)).getText().toString();
        // The row's time begins with the first ten characters of Store.now(), which makes it
        // today's date in the server's format.
        assertTrue(read, read.startsWith("Last read " + Store.now().substring(0, 10)));

        ((TabLayout) main.get().findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The test also waits for the child count to be 1, so the rows of the first tab have left
        // the view before names are read.
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals(List.of("Five Comics for a Rainy Day"), names(list, R.id.tvNameReadTopic));
    }

    @Test
    public void aLinkToTheMembersHistoryOpensTheShelfOnIt() {
        logIn();
        // The purpose extra "member/my_history" opens MainActivity straight onto the shelf tab
        // (position 2) in history mode, as the title check below confirms.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("purpose", "member/my_history")).setup().get();
        assertEquals(2, ((TabLayout) main.findViewById(R.id.tabLayoutMain)).getSelectedTabPosition());
        waitUntil(() -> main.findViewById(R.id.rv_bookshelf) != null
                && ((RecyclerView) main.findViewById(R.id.rv_bookshelf)).getAdapter().getItemCount() > 0);
        assertEquals(main.getString(R.string.bookshelf_read_record_title),
                ((TextView) main.findViewById(R.id.tvTitleBookShelf)).getText().toString());
        assertTrue(names(main.findViewById(R.id.rv_bookshelf), R.id.tvNameBookShelfBadge).contains("Sky Harbor"));
    }

    @Test
    public void theBellSwitchesUpdateNoticesOfACollectedBook() throws Exception {
        logIn();
        assertEquals(0, ApiClient.ApiClientCompanion.getApi().collectBook(3, 1).execute().body().getCode());
        ActivityController<MainActivity> main = openShelf();
        RecyclerView list = main.get().findViewById(R.id.rvCollect);
        // A selected bell means update notices are on for that collection.
        View bell = row(list, R.id.tvNameCollectBookShelf, "Lantern Road").findViewById(R.id.imgNotificationBookShelf);
        assertTrue(bell.isSelected());
        tap(bell);
        // Each tap flips the collection's subscribed flag on the server between 1 and 0, and the
        // bell follows it.
        waitUntil(() -> server.store.collect("book", 1, 3).subscribed == 0);
        assertFalse(bell.isSelected());
        tap(bell);
        waitUntil(() -> server.store.collect("book", 1, 3).subscribed == 1);
    }

    @Test
    public void collectedTopicShowsUnderArticlesAgainAfterAnotherModeAndOpensItsPage() {
        logIn();
        ActivityController<MainActivity> main = openShelf();
        RecyclerView list = main.get().findViewById(R.id.rvCollect);
        ((TabLayout) main.get().findViewById(R.id.tabCollect)).getTabAt(1).select();
        waitUntil(() -> names(list, R.id.tvNameCollectTopicShelf).size() == 1);
        // The first tap goes to purchases and the second returns to collections, and the chosen
        // articles tab must survive the trip.
        tap(main.get().findViewById(R.id.btnLeftBookShelf));
        tap(main.get().findViewById(R.id.btnLeftBookShelf));
        // The list is looked up again because the mode switch may replace the view.
        RecyclerView again = main.get().findViewById(R.id.rvCollect);
        waitUntil(() -> names(again, R.id.tvNameCollectTopicShelf).size() == 1);
        assertEquals(1, ((TabLayout) main.get().findViewById(R.id.tabCollect)).getSelectedTabPosition());
        assertEquals(List.of("Five Comics for a Rainy Day"), names(again, R.id.tvNameCollectTopicShelf));
        // Clicking the card opens ArticleContentActivity for article 1.
        again.getChildAt(0).findViewById(R.id.cardviewCollectTopicShelf).performClick();
        Intent article = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ArticleContentActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(1, article.getIntExtra("article_id", 0));
    }

    @Test
    public void sharingABookFromHistoryCopiesItsLinkAndCountsTheShare() {
        logIn();
        ActivityController<MainActivity> main = openShelf();
        tap(main.get().findViewById(R.id.btnRightBookShelf));
        RecyclerView list = main.get().findViewById(R.id.rv_bookshelf);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // names is called here only for its measure and layout, so the list's children exist
        // before the last one is used.
        names(list, R.id.tvNameBookShelfBadge);
        // The last row's share button opens the share dialog.
        tap(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.ibShareRecordItemBookShelf));
        Dialog share = ShadowDialog.getLatestDialog();
        tap(share.findViewById(R.id.shareLinkCardView));
        // Sharing by link records a share for book 1 on the server and puts a link ending in
        // /web/book/1 on the clipboard.
        waitUntil(() -> server.store.shares.stream().anyMatch(s -> "1".equals(String.valueOf(s.get("book")))));
        ClipboardManager clipboard = (ClipboardManager) main.get().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/web/book/1"));
    }

    @Test
    public void collectedBookRowsShowTheirTitleAndRemoveButtonOnScreen() throws Exception {
        logIn();
        // Collecting book 1 ensures the list has at least one row to measure.
        assertEquals(0, ApiClient.ApiClientCompanion.getApi().collectBook(1, 1).execute().body().getCode());
        ActivityController<MainActivity> main = openShelf();
        RecyclerView list = main.get().findViewById(R.id.rvCollect);
        // The wait is for the cover drawable, so the row has its final size before its position is
        // checked.
        waitUntil(() -> list.getChildCount() > 0 && ((ImageView) list.getChildAt(0).findViewById(R.id.imgIconCollectBookShelf)).getDrawable() != null);
        assertOnScreen(() -> list.getChildAt(0).findViewById(R.id.tvNameCollectBookShelf));

        tap(main.get().findViewById(R.id.btnDeleteBookShelf));
        // The editor is built from the intent the delete button started.
        EditCollectionActivity editor = Robolectric.buildActivity(EditCollectionActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        RecyclerView rows = editor.findViewById(R.id.rvEditCollection);
        waitUntil(() -> rows.getChildCount() > 0 && ((ImageView) rows.getChildAt(0).findViewById(R.id.imgIconEditCollection)).getDrawable() != null);
        // The editor's remove button must also lie within the window.
        assertOnScreen(() -> rows.getChildAt(0).findViewById(R.id.vgRemoveCollection));
    }

    /** After the next frames, the view lies within its window. */
    private static void assertOnScreen(Supplier<View> view) {
        // The view is fetched through the supplier after idling, because the list may rebind and
        // replace its row views during those frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int[] at = new int[2];
        view.get().getLocationInWindow(at);
        // at[1] is the view's top in the window; its top plus its height must not pass the root
        // view's height.
        assertTrue(at[1] + view.get().getHeight() <= view.get().getRootView().getHeight());
    }
}
