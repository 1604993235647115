/*
 * Tests the announcement list against the test server's data, signed out. announcements() opens
 * the list from Home's "more" button and waits for it to load. filter() opens the filter screen
 * the list starts for a result, runs the test's choice on it, applies it and passes the result
 * back to the list. One test filters by type and opens an announcement; the other uses a keyword
 * that matches nothing.
 */
package com.melvitix.ccc.article;

import static com.melvitix.ccc.social.Screens.find;
import static com.melvitix.ccc.social.Screens.opened;
import static com.melvitix.ccc.social.Screens.shows;
import static com.melvitix.ccc.social.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.melvitix.ccc.AppTestBase;
import com.melvitix.ccc.R;
import com.melvitix.ccc.view.MainActivity;
import com.melvitix.ccc.view.announcement.AnnouncementActivity;
import com.melvitix.ccc.view.announcement.AnnouncementFilterActivity;

import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import session.AppState;

public class AnnouncementTest extends AppTestBase {

    /** Each test starts as a guest: the sign-in of an earlier test doesn't carry over. */
    @Before
    public void startAsGuest() {
        // Both the token and the user info are cleared, so neither a leftover token nor leftover
        // member data can make the app treat the test as signed in.
        AppState.INSTANCE.setToken(null);
        AppState.INSTANCE.setUserInfo(null);
    }

    /** The announcement list as Home's "more" opens it, with every announcement loaded. */
    private static AnnouncementActivity announcements() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home must show an announcement before "more" is tapped, so the list is opened from a
        // loaded home screen.
        waitUntil(() -> shows(main, "Welcome to the app"));
        tap(main, R.id.btnMoreAnnouncement);
        AnnouncementActivity list = opened(main);
        // The maintenance item is the one the type filter later removes, so seeing it here shows
        // that the unfiltered list has loaded.
        waitUntil(() -> shows(list, "Scheduled maintenance on May 10"));
        return list;
    }

    /** Opens the filter, lets the choice be made on it, applies it and hands the result back. */
    private static void filter(AnnouncementActivity list, Consumer<AnnouncementFilterActivity> choose) {
        tap(list, R.id.imgFilterAnnouncement);
        // The filter is started for a result. Its intent is read from the list's queue and used
        // twice: to build the filter screen, and as the request the result answers.
        Intent sent = shadowOf(list).getNextStartedActivityForResult().intent;
        AnnouncementFilterActivity filter = Robolectric.buildActivity(AnnouncementFilterActivity.class, sent).setup().get();
        choose.accept(filter);
        // Applying sets the filter's result code and intent; the next line delivers them to the
        // list, because screens built one by one here get no result from the system.
        tap(filter, R.id.btnApplyAnnouncement);
        shadowOf(list).receiveResult(sent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    @Test
    public void announcementListFiltersByTypeAndOpensOne() {
        AnnouncementActivity list = announcements();
        filter(list, filter -> {
            tap(filter, R.id.btnChooseTypeAnnouncementFilter);
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
            // Row 1 of the type dialog is chosen, with 1 as both its position and its id; the next
            // line checks that this row is "Event".
            types.getListView().performItemClick(types.getListView().getChildAt(1), 1, 1);
            assertTrue(shows(filter, "Event"));
        });
        // The welcome item must be gone as well as the event items shown, so a list that only
        // added results to the old items fails the wait.
        waitUntil(() -> !shows(list, "Welcome to the app") && shows(list, "Spring reading event") && shows(list, "New titles every Friday"));
        assertFalse(shows(list, "Scheduled maintenance on May 10"));

        tap(list.getWindow().getDecorView(), "Spring reading event");
        // An opened announcement appears in a fragment tagged "announcement" inside the same
        // screen, so the wait checks that fragment's view for the title rather than a new screen.
        waitUntil(() -> {
            Fragment content = list.getSupportFragmentManager().findFragmentByTag("announcement");
            return content != null && content.getView() != null && find(content.getView(), "Spring reading event") != null;
        });
    }

    @Test
    public void aFilterMatchingNothingShowsTheEmptyNote() {
        AnnouncementActivity list = announcements();
        // The empty note starts hidden, so its showing after filtering can only come from the
        // filter.
        assertEquals(View.GONE, list.findViewById(R.id.tvEmptyAnnouncement).getVisibility());
        filter(list, filter -> ((EditText) filter.findViewById(R.id.editKeyword)).setText("volcano"));
        waitUntil(() -> list.findViewById(R.id.tvEmptyAnnouncement).getVisibility() == View.VISIBLE);
        assertFalse(shows(list, "Welcome to the app"));
    }
}
