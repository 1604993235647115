/*
 * Runs the app as a new, signed-out user on Robolectric: start-up, the Home tab's lists, collect
 * stars, a push message, and links passed to MainActivity as a purpose extra. startHome builds
 * MainActivity and returns once Home's ranking list has rows, which every test here takes as Home
 * being loaded. The tests read the screen through Screen and compare it with the test server's
 * seeded store. Several change a store value or the session partway through and restore store
 * values in finally blocks.
 */
package com.melvitix.ccc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.melvitix.ccc.AppTestBase;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.Banner;
import com.melvitix.ccc.service.FirebaseMsgService;
import com.melvitix.ccc.view.MainActivity;
import com.melvitix.ccc.view.book.BookActivity;
import com.melvitix.ccc.view.login.LoginActivity;
import com.melvitix.ccc.view.user.RechargeActivity;
import com.melvitix.ccc.view.user.mail.MailboxActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.settings.TapTimer;
import app.settings.UserSettings;
import server.Store;
import session.AppState;
import ui.home.HomeFragment;

/** The app's start, its Home tab and a push message, as a new user meets them. */
public class HomeTest extends AppTestBase {
    @Before
    public void newUser() {
        signedOut();
    }

    /**
     * Returns only after the ranking adapter holds at least one item, so callers can read Home's
     * lists at once.
     */
    static MainActivity startHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Home tab has its data once its ranking is filled.
        waitUntil(() -> ((RecyclerView) main.findViewById(R.id.rankingRecyclerView)).getAdapter().getItemCount() > 0);
        return main;
    }

    @Test
    public void startUpTakesAGuestUuidLoadsTheSettingsAndChecksTheVersion() {
        String version = server.store.settings.app_version;
        // A server version of 9.0.0 is expected to raise the update dialog checked below.
        server.store.settings.app_version = "9.0.0";
        try {
            startHome();
            waitUntil(() -> AppState.INSTANCE.getHotData() != null && AppState.INSTANCE.getPublishers().getValue() != null
                    && ShadowDialog.getLatestDialog() != null);
        } finally {
            // Restored in finally, before any assertion runs, so a timed-out wait still leaves the
            // store's version as seeded.
            server.store.settings.app_version = version;
        }
        // android.R.id.message is the dialog's message text, so this reads the update offer it
        // shows.
        TextView offer = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.update_available), offer.getText().toString());

        String uuid = UserSettings.Companion.getUuid();
        assertTrue(server.store.guests.contains(uuid));
        assertEquals(uuid, AppState.INSTANCE.getSessionId());
        // Only counts are compared: as many hot tags and publishers reached AppState as the store
        // holds.
        assertEquals(server.store.settings.hot_tags.size(), AppState.INSTANCE.getHotData().getTags().size());
        assertEquals(server.store.publishers.size(), AppState.INSTANCE.getPublishers().getValue().size());
    }

    @Test
    public void homeShowsTheSeededBannersRankingsAndAnnouncements() {
        MainActivity main = startHome();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("NewHomeFragment");

        List<String> banners = new ArrayList<>();
        // The pager's banner titles must match the store's banners in the same order, since the
        // two lists are compared with equals.
        for (Banner banner : home.mBannerViewPager.getList()) {
            banners.add(banner.getTitle());
        }
        List<String> seeded = new ArrayList<>();
        for (Store.Banner banner : server.store.banners) {
            seeded.add(banner.title);
        }
        assertEquals(seeded, banners);
        // The buy ranking, by the seeded purchase counts.
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        waitUntil(() -> true);
        RecyclerView ranking = main.findViewById(R.id.rankingRecyclerView);
        assertEquals(Arrays.asList("Sky Harbor", "The Clockwork Cat", "The Quiet Observatory", "Letters to the Tide",
                "Lantern Road", "Orbit of Small Things"), Screen.column(ranking, R.id.tvNameRanking));
        // Announcements, newest first.
        List<String> shown = Screen.texts(main.findViewById(R.id.announcementRecyclerView));
        // Passing the list as the message prints everything shown when the order check fails.
        assertTrue(shown.toString(), shown.indexOf("Scheduled maintenance on May 10") < shown.indexOf("Welcome to the app"));
        assertTrue(shown.contains("Spring reading event"));
    }

    @Test
    public void theCollectStarAsksAGuestToLogInAndCollectsForAMember() {
        MainActivity guest = startHome();
        RecyclerView ranking = guest.findViewById(R.id.rankingRecyclerView);
        Screen.rowWith(ranking, "Lantern Road").findViewById(R.id.imgCollectStarRanking).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        // A template card's star stays off for the guest, who is sent to log in too.
        RecyclerView templates = guest.findViewById(R.id.templateRecyclerView);
        // findViewById searches the whole template list, so the star of the first card that has
        // one is used.
        waitUntil(() -> templates.findViewById(R.id.imgLargeStar) != null);
        View cardStar = templates.findViewById(R.id.imgLargeStar);
        TapTimer.setLastTapTime(0);
        cardStar.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        assertFalse(cardStar.isSelected());

        // After logIn a new MainActivity is built, so the member's Home loads from scratch with
        // the session in place.
        logIn();
        MainActivity member = startHome();
        int before = server.store.collects.size();
        RecyclerView memberRanking = member.findViewById(R.id.rankingRecyclerView);
        waitUntil(() -> Screen.rowWith(memberRanking, "Lantern Road") != null);
        Screen.rowWith(memberRanking, "Lantern Road").findViewById(R.id.imgCollectStarRanking).performClick();
        waitUntil(() -> server.store.collects.size() == before + 1);
        // The new collect is the one appended at index before: member 1 starring book 3, Lantern
        // Road.
        Store.Collect collect = server.store.collects.get(before);
        assertEquals(1, collect.member);
        assertEquals(3, collect.target);
    }

    @Test
    public void aPushShowsANotificationWhoseTapOpensMainActivityAndRoutesItsPurpose() {
        Context app = RuntimeEnvironment.getApplication();
        FirebaseMsgService service = Robolectric.setupService(FirebaseMsgService.class);
        // The data key go carries the purpose reader_comic/104, expected to reach the book page as
        // chapter 104 of book 1.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("go", "reader_comic/104").build());

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.default_notification_channel_id), notification.getChannelId());
        assertEquals(R.mipmap.ic_notification, notification.getSmallIcon().getResId());

        // getSavedIntent gives the intent packed in the notification's PendingIntent, so the tap
        // is replayed by building MainActivity with it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // The book page starts after setup, so the test waits until an intent is recorded before
        // taking it.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent book = shadowOf(main).getNextStartedActivity();
        assertEquals(BookActivity.class.getName(), book.getComponent().getClassName());
        // getIntExtra returns 0 for a missing extra, which would fail both id checks.
        assertEquals(1, book.getIntExtra("book_id", 0));
        assertEquals(104, book.getIntExtra("chapter_id", 0));
        // Chapter 104 is for sale only, so the book page opens its purchase.
        assertTrue(book.getBooleanExtra("goPurchase", false));
        // MainActivity's own layout is still set up after the routing.
        assertNotNull(main.findViewById(R.id.tabLayoutMain));
    }

    @Test
    public void aMemberLinkOpensItsScreenOnceAGuestHasLoggedIn() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("purpose", "member/mail")).setup();
        // A guest with a member purpose is first sent to log in.
        assertEquals(LoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        // Pausing before logIn and resuming after it matches a return from the login screen signed
        // in; the held link opens on that resume.
        main.pause();
        logIn();
        main.resume();
        waitUntil(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        assertEquals(MailboxActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMemberLinkThatAGuestLeftAtTheLoginScreenIsDropped() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("purpose", "member/mail")).setup();
        assertEquals(LoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        // A return from the login screen without signing in drops the held link.
        main.pause().resume();
        // Signed in later, for another reason.
        main.pause();
        logIn();
        main.resume();
        // Waiting for the member info gives the resume's work time to finish before asserting that
        // nothing was started.
        waitUntil(() -> AppState.INSTANCE.getUserInfo() != null);
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void aKeptSessionLoadsTheMembersInfoAtStartAndARechargeLinkOpensRecharge() {
        logIn();
        waitUntil(() -> AppState.INSTANCE.getUserInfo() != null);
        // Only the token is kept across signedOut, so the start below has nothing but the stored
        // token to load the member from.
        String token = UserSettings.Companion.getToken();
        signedOut();
        UserSettings.Companion.setToken(token);
        // Both the member info and the recharge routing come from this one start.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("purpose", "member/recharge")).setup().get();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("Reader One", AppState.INSTANCE.getUserInfo().getNickname());
        // The seed member's mobile is verified.
        assertEquals(RechargeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
