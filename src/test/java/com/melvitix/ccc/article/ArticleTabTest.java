/*
 * Tests the main screen's article tab, which holds five sections in a ViewPager2. articleTab()
 * picks tab 1 and waits for the pager. section() shows one page and waits until every given text
 * appears on it. The other tests in this package reuse both helpers. The tests check each
 * section's items, the topic and column pages opened from a section, and paging through a topic
 * longer than one page.
 */
package com.melvitix.ccc.article;

import static com.melvitix.ccc.social.Screens.find;
import static com.melvitix.ccc.social.Screens.opened;
import static com.melvitix.ccc.social.Screens.shows;
import static com.melvitix.ccc.social.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.melvitix.ccc.AppTestBase;
import com.melvitix.ccc.R;
import com.melvitix.ccc.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import server.Store;
import session.AppState;

public class ArticleTabTest extends AppTestBase {

    /** Each test starts as a guest: the sign-in of an earlier test doesn't carry over. */
    @Before
    public void startAsGuest() {
        AppState.INSTANCE.setToken(null);
        AppState.INSTANCE.setUserInfo(null);
    }

    /** MainActivity with its article tab picked. */
    static MainActivity articleTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayoutMain)).getTabAt(1).select();
        waitUntil(() -> main.findViewById(R.id.vpArticle) != null);
        return main;
    }

    /** The article tab's page at the position, once it shows all the given texts. */
    static View section(MainActivity main, int position, String... texts) {
        ViewPager2 pager = main.findViewById(R.id.vpArticle);
        // Passing false jumps to the page without a smooth scroll, so the page is laid out without
        // waiting for an animation.
        pager.setCurrentItem(position, false);
        // ViewPager2's first child is its inner RecyclerView, and each page is found through that
        // list's layout manager by adapter position.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        waitUntil(() -> {
            View page = pages.getLayoutManager().findViewByPosition(position);
            return page != null && java.util.Arrays.stream(texts).allMatch(text -> find(page, text) != null);
        });
        // The page is looked up again because the lambda cannot hand its view back; it is the page
        // the wait just checked.
        return pages.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void articleTabShowsItsFiveSectionsWithTheirItems() {
        MainActivity main = articleTab();
        TabLayout sections = main.findViewById(R.id.tabLayoutArticle);
        assertEquals(5, sections.getTabCount());
        // Index 4 is the fifth and last section, so its label is the news string.
        assertEquals(main.getString(R.string.article_activity_news), sections.getTabAt(4).getText().toString());

        section(main, 0, "Reading guides", "Five Comics for a Rainy Day");
        section(main, 1, "Reading Guides", "Getting Started with Mystery Novels");
        section(main, 2, "Weekly Picks", "This Week's Picks: Cats and Clocks");
        View reports = section(main, 3, "A Look at Serial Storytelling");
        // Section 3 must not list the event results, which appear only in section 4.
        assertTrue(find(reports, "Spring Reading Event Results") == null);
        section(main, 4, "Spring Reading Event Results");
    }

    @Test
    public void topicAndColumnPagesListTheirArticles() {
        MainActivity main = articleTab();
        tap(section(main, 1, "Reading Guides"), "Reading Guides");
        Activity topic = opened(main);
        waitUntil(() -> shows(topic, "Five Comics for a Rainy Day") && shows(topic, "Getting Started with Mystery Novels"));
        assertFalse(shows(topic, "How a Page Gets Coloured"));

        tap(section(main, 2, "Weekly Picks"), "Weekly Picks");
        Activity column = opened(main);
        // The column's count text reads "1 articles", the number followed by the word, with no
        // singular form.
        waitUntil(() -> shows(column, "This Week's Picks: Cats and Clocks") && shows(column, "1 articles"));
        assertFalse(shows(column, "Sketchbook Habits"));
    }

    /** A topic of more articles than one page holds lists each of them once, down to its oldest. */
    @Test
    public void aLongTopicPagesOnToItsOldestArticle() {
        // Adds 24 articles of type 1 (i from 10 to 33), each with a new store id and an online
        // time of 10:00 plus i seconds on one day.
        List<Store.Article> added = new ArrayList<>();
        // The store's article list is changed while holding the store's lock, here and in the
        // cleanup, because the server reads the same list.
        synchronized (server.store) {
            for (int i = 10; i < 34; i++) {
                Store.Article a = new Store.Article();
                a.id = server.store.newId();
                a.type_id = 1;
                a.title = "Guide " + i;
                a.description = "";
                a.online_at = "2025-06-01 10:00:" + i;
                added.add(a);
            }
            server.store.articles.addAll(added);
        }
        try {
            MainActivity main = articleTab();
            tap(section(main, 1, "Reading Guides"), "Reading Guides");
            Activity topic = opened(main);
            RecyclerView list = topic.findViewById(R.id.rvTopic_content);
            waitUntil(() -> {
                // Each poll scrolls to the last loaded row so the list asks for the next page; the
                // wait ends when the seed guide, the oldest article, appears.
                list.scrollToPosition(Math.max(0, list.getAdapter().getItemCount() - 1));
                return shows(topic, "Getting Started with Mystery Novels");
            });
            // The two seed guides plus the 24 added make 26; any more would mean a page was loaded
            // twice.
            assertEquals(26, list.getAdapter().getItemCount());
        } finally {
            // The added articles are removed even when the test fails, so later tests see only the
            // seed data.
            synchronized (server.store) {
                server.store.articles.removeAll(added);
            }
        }
    }
}
