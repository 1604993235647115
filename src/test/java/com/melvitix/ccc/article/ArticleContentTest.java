/*
 * Tests the article detail screen. A signed-in member opens an article from the article tab and
 * sees its title, type, HTML body and a related title; liking and collecting change the test
 * server's records, and a tag starts a search. A guest who opens an article by id and taps like is
 * sent to login, and the server's like count stays the same.
 */
package com.melvitix.ccc.article;

import static com.melvitix.ccc.social.Screens.opened;
import static com.melvitix.ccc.social.Screens.shows;
import static com.melvitix.ccc.social.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.melvitix.ccc.AppTestBase;
import com.melvitix.ccc.R;
import com.melvitix.ccc.view.MainActivity;
import com.melvitix.ccc.view.article.ArticleContentActivity;
import com.melvitix.ccc.view.login.LoginActivity;
import com.melvitix.ccc.view.search.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.Store;
import session.AppState;

public class ArticleContentTest extends AppTestBase {

    /** Each test starts as a guest: the sign-in of an earlier test doesn't carry over. */
    @Before
    public void startAsGuest() {
        AppState.INSTANCE.setToken(null);
        AppState.INSTANCE.setUserInfo(null);
    }

    @Test
    public void articleShowsItsBodyAndLikeAndCollectChangeTheServersCounts() {
        logIn();
        // Reuses ArticleTabTest's helpers; section() returns only once page 0 shows the title, so
        // the tap after it finds the item.
        MainActivity main = ArticleTabTest.articleTab();
        tap(ArticleTabTest.section(main, 0, "Getting Started with Mystery Novels"), "Getting Started with Mystery Novels");
        ArticleContentActivity article = opened(main);
        waitUntil(() -> "Getting Started with Mystery Novels".equals(((TextView) article.findViewById(R.id.ArthIT)).getText().toString()));
        assertEquals("Reading Guides", ((TextView) article.findViewById(R.id.TITParse)).getText().toString());
        // The body goes into the WebView through loadDataWithBaseURL; the shadow keeps the last
        // call's data, which must hold the article's paragraph and the stylesheet URL from
        // resources.
        String page = shadowOf((WebView) article.findViewById(R.id.wbvTopicContent)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("<p>A good mystery plays fair: every clue is on the page.</p>"));
        assertTrue(page.contains(article.getString(R.string.css_url)));
        waitUntil(() -> shows(article, "The Quiet Observatory"));

        // stored is the server's own record for article 2, so the wait reads its live like_count.
        // With a count of 7 before the tap, the wait ends at 8.
        Store.Article stored = server.store.find(server.store.articles, 2);
        int likes = stored.like_count;
        tap(article, R.id.imgRecommendHeartTopic);
        waitUntil(() -> stored.like_count == likes + 1);
        assertTrue(server.store.liked("article", 1, 2));
        tap(article, R.id.imgCollectStarTopic);
        // Exactly one collect record must exist for these arguments, so a collect sent twice makes
        // the wait fail.
        waitUntil(() -> server.store.collected("topic", 1, 2) == 1);

        // A tag opens the search for it.
        tap(article.getWindow().getDecorView(), "#Detective");
        // The tag is shown as "#Detective", but the search gets "Detective" in its tag_name extra.
        Intent search = shadowOf(article).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("Detective", search.getStringExtra("tag_name"));
    }

    @Test
    public void aGuestsLikeSendsToLogin() {
        // The guest opens article 3 directly through its article_id extra, without the article
        // tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleContentActivity.class).putExtra("article_id", 3);
        Activity article = Robolectric.buildActivity(ArticleContentActivity.class, intent).setup().get();
        waitUntil(() -> "How a Page Gets Coloured".equals(((TextView) article.findViewById(R.id.ArthIT)).getText().toString()));
        int likes = server.store.find(server.store.articles, 3).like_count;
        tap(article, R.id.imgRecommendHeartTopic);
        assertEquals(LoginActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
        // The count read before the tap is unchanged, which shows the guest's tap reached only the
        // login screen and sent no like.
        assertEquals(likes, server.store.find(server.store.articles, 3).like_count);
    }
}
