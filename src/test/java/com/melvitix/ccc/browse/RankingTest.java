/*
 * Drives a signed-out start from Home to the full ranking screen and checks its lists. The test
 * picks Home's third ranking tab and taps its "more" button. It then builds the started
 * RankingActivity from the recorded intent and reads the row names top to bottom. Last, it raises
 * one book's collect count on the test server's store and switches to the second tab to check the
 * new order and title.
 */
package com.melvitix.ccc.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.melvitix.ccc.AppTestBase;
import com.melvitix.ccc.R;
import com.melvitix.ccc.home.HomeTest;
import com.melvitix.ccc.home.Screen;
import com.melvitix.ccc.view.MainActivity;
import com.melvitix.ccc.view.ranking.RankingActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import app.settings.TapTimer;
import server.Store;

/** A ranking from Home's "more": the seeded order, then another ranking period. */
public class RankingTest extends AppTestBase {
    @Before
    public void newUser() {
        signedOut();
    }

    @Test
    public void aRankingShowsTheSeededOrderAndSwitchesPeriod() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Home tab has its data once its ranking is filled.
        waitUntil(() -> ((RecyclerView) main.findViewById(R.id.rankingRecyclerView)).getAdapter().getItemCount() > 0);
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // Zeroes the recorded last tap time right before the click, as these tests do before each
        // navigating tap.
        TapTimer.setLastTapTime(0);
        main.findViewById(R.id.btnMoreRanking).performClick();
        // Robolectric only records the started intent, so the ranking screen is built from it by
        // hand below and gets the same extras.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RankingActivity.class.getName(), next.getComponent().getClassName());

        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, next).setup().get();
        RecyclerView list = ranking.findViewById(R.id.rvRanking);
        // The comics by purchases.
        waitUntil(() -> Screen.column(list, R.id.tvNameRanking).size() == 3);
        assertEquals(Arrays.asList("Sky Harbor", "The Clockwork Cat", "Lantern Road"), Screen.column(list, R.id.tvNameRanking));
        // The title is the book string followed at once by the buy-ranking string.
        assertEquals(ranking.getString(R.string.book) + ranking.getString(R.string.rank_buy_ranking),
                ((TextView) ranking.findViewById(R.id.tvRankingTitle)).getText().toString());

        Store.Book lantern = server.store.find(server.store.books, 3);
        int collects = lantern.collect_count;
        // Book 3 is Lantern Road, last by purchases; with a collect count of 100 it is expected
        // first on the collect tab.
        lantern.collect_count = 100;
        try {
            ((TabLayout) ranking.findViewById(R.id.tabRankType)).getTabAt(1).select();
            waitUntil(() -> Screen.column(list, R.id.tvNameRanking).get(0).equals("Lantern Road"));
            assertEquals(Arrays.asList("Lantern Road", "Sky Harbor", "The Clockwork Cat"), Screen.column(list, R.id.tvNameRanking));
            assertEquals(ranking.getString(R.string.book) + ranking.getString(R.string.rank_collect_ranking),
                    ((TextView) ranking.findViewById(R.id.tvRankingTitle)).getText().toString());
        } finally {
            // Restores the seeded count even when an assertion fails, so the change does not reach
            // tests that run later on the same store.
            lantern.collect_count = collects;
        }
    }
}
