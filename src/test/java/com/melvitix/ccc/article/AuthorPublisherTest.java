/*
 * Tests the author and publisher pages, starting from Home. home() waits until Home shows a book
 * and, once queued main-thread work has run, a publisher. One test goes from a book's details to
 * its author's page and checks which books and articles are listed there. The other opens the
 * publisher's page and checks its listed books, description and the position of its works count.
 */
package com.melvitix.ccc.article;

import static com.melvitix.ccc.social.Screens.find;
import static com.melvitix.ccc.social.Screens.opened;
import static com.melvitix.ccc.social.Screens.shows;
import static com.melvitix.ccc.social.Screens.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import com.melvitix.ccc.AppTestBase;
import com.melvitix.ccc.R;
import com.melvitix.ccc.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import session.AppState;

public class AuthorPublisherTest extends AppTestBase {

    /** Each test starts as a guest: the sign-in of an earlier test doesn't carry over. */
    @Before
    public void startAsGuest() {
        AppState.INSTANCE.setToken(null);
        AppState.INSTANCE.setUserInfo(null);
    }

    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> shows(main, "Sky Harbor"));
        // The publisher only shows after main-thread work queued with a delay, so the looper's
        // clock is moved on a second before the next wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> shows(main, "Brightleaf Press"));
        return main;
    }

    @Test
    public void authorPageFromTheBookDetailsListsTheAuthorsBooksAndArticles() {
        MainActivity main = home();
        tap(main.getWindow().getDecorView(), "Sky Harbor");
        Activity book = opened(main);
        waitUntil(() -> shows(book, "Chapter 5: Harbor Lights"));
        // The info button shows the book's details, including the author list rvAuthor, which the
        // wait first needs to exist.
        tap(book, R.id.ibInfo);
        waitUntil(() -> book.findViewById(R.id.rvAuthor) != null && find(book.findViewById(R.id.rvAuthor), "Mira Holt") != null);
        tap(book.findViewById(R.id.rvAuthor), "Mira Holt");
        Activity author = opened(book);
        waitUntil(() -> shows(author, "Sky Harbor") && shows(author, "Lantern Road")
                && shows(author, "Five Comics for a Rainy Day") && shows(author, "How a Page Gets Coloured"));
        // The two titles checked as absent are by other authors, so the page lists this author's
        // works only.
        assertFalse(shows(author, "The Clockwork Cat"));
        assertFalse(shows(author, "Sketchbook Habits"));
    }

    @Test
    public void publisherPageFromHomeListsItsBooks() {
        MainActivity main = home();
        tap(main.getWindow().getDecorView(), "Brightleaf Press");
        Activity publisher = opened(main);
        waitUntil(() -> shows(publisher, "Sky Harbor") && shows(publisher, "3 works") && shows(publisher, "Comics and novels for every day."));
        // The works count lies below the title bar, which lies over the banner.
        int[] bar = new int[2], count = new int[2];
        View title = publisher.findViewById(R.id.vgTitleAuthor);
        title.getLocationOnScreen(bar);
        find(publisher.getWindow().getDecorView(), "3 works").getLocationOnScreen(count);
        // With the bar's top at 100 and a height of 56, the count's top must be at least 156, so
        // the count is not drawn under the bar.
        assertTrue(count[1] >= bar[1] + title.getHeight());
        assertFalse(shows(publisher, "The Clockwork Cat"));
    }
}
