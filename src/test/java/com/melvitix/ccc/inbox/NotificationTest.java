/*
 * Drives the notification screen opened from the member tab against the test server's store,
 * comparing what the screens show with member 1's notification records. The first test makes a
 * second member reply over HTTP outside the app, so the store holds a new notification before
 * sign-in; it then checks the unread badge, the list, the opened thread and that the record turns
 * read. The second test uses the manage dialog twice: its first option marks everything read, and
 * its second opens a delete page where one ticked row is removed from the store. The unread and
 * mine helpers count straight from the store, so the checks follow whatever the seed holds.
 */
package com.melvitix.ccc.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melvitix.ccc.R;
import com.melvitix.ccc.view.user.notification.NotificationActivity;

import app.network.callback.AppProviders;
import app.notification.NotificationDeleteFragment;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class NotificationTest extends MemberTabTestBase {
    /** The seeded second member answers the reader's comment 2 on chapter 101, outside the app. */
    private static void replyAsAnotherMember(String content) throws Exception {
        // The token comes from the store's own login for member 2, so the request carries a
        // session the server accepts without any app screen involved.
        String token = (String) server.store.login(server.store.member(2)).get("access_token");
        String base = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        // Spaces become '+' as form encoding expects; no other character is escaped, and the only
        // caller passes words and spaces.
        HttpRequest post = HttpRequest.newBuilder(URI.create(base + "book/chapter/comment/2/reply"))
                .header("Authorization", "Bearer " + token)
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("content=" + content.replace(' ', '+'))).build();
        HttpResponse<String> answer = HttpClient.newHttpClient().send(post, HttpResponse.BodyHandlers.ofString());
        // The response body is the assertion message, so a refused reply shows the server's answer
        // along with its status.
        assertEquals(answer.body(), 200, answer.statusCode());
    }

    /**
     * Counts member 1's notifications whose is_readed flag is still 0; the badge on the member tab
     * must show this number.
     */
    private static long unread() {
        return server.store.notifications.stream().filter(n -> n.member == 1 && n.is_readed == 0).count();
    }

    /**
     * Counts member 1's notifications whatever their read state; the list is expected to hold one
     * row for each.
     */
    private static long mine() {
        return server.store.notifications.stream().filter(n -> n.member == 1).count();
    }

    @Test
    public void aReplyToTheMembersCommentShowsAsANotificationThatOpensTheThread() throws Exception {
        // The reply is posted before openMemberTab, so the member info loaded at sign-in already
        // counts the new unread notification.
        replyAsAnotherMember("Which harbour scene is your favourite");
        openMemberTab();
        assertEquals(String.valueOf(unread()), ((TextView) main.findViewById(R.id.tvNotificationUnread)).getText().toString());

        NotificationActivity screen = tapEntry(R.id.vgNotification, NotificationActivity.class);
        // The list fills after its request answers, so the test waits for the row count instead of
        // asserting it at once.
        waitUntil(() -> rows(screen, R.id.rvNotification) == mine());
        tapRow(screen, R.id.rvNotification, "Quill Fan replied to your comment [Sky Harbor Chapter 1: Departure]");
        waitUntil(() -> texts(screen.findViewById(R.id.vgNotificationComment)).contains("The harbour scenes are lovely."));
        assertTrue(texts(screen.findViewById(R.id.rvNotificationReply)).contains("Which harbour scene is your favourite"));
        // Opening the thread marks its notification read on the server; the last record in the
        // store is taken as the one the reply created.
        waitUntil(() -> server.store.notifications.get(server.store.notifications.size() - 1).is_readed == 1);
    }

    @Test
    public void manageMarksAllReadAndDeletesTheTickedNotification() {
        NotificationActivity screen = tapEntry(R.id.vgNotification, NotificationActivity.class);
        waitUntil(() -> rows(screen, R.id.rvNotification) > 0);
        tap(screen.findViewById(R.id.ivManageNotification));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Item 0 of the manage dialog is read-all; the store must end with no unread notification
        // for member 1.
        waitUntil(() -> unread() == 0);

        // The size counts every member's notifications, so the last wait expects exactly one
        // record gone.
        int before = server.store.notifications.size();
        tap(screen.findViewById(R.id.ivManageNotification));
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(null, 1, 1);
        // The page has reloaded its list once the rows are bound to a list whose source is current.
        waitUntil(() -> {
            NotificationDeleteFragment page = (NotificationDeleteFragment) screen.getSupportFragmentManager().findFragmentByTag("notificationDelete");
            // Requiring the provider's current list by identity and a still-valid data source
            // keeps the tap below from landing on rows bound to an older list.
            return page != null && page.getAdapter().getCurrentList() != null
                    && page.getAdapter().getCurrentList() == AppProviders.INSTANCE.getPrimaryProvider().getNotificationList().getValue()
                    && !page.getAdapter().getCurrentList().getDataSource().isInvalid();
        });
        // texts matches whole strings, so a row on the delete page must show exactly this text,
        // unlike the longer bracketed title on the main list.
        tapRow(screen, R.id.rvNotificationDelete, "Quill Fan replied to your comment");
        tap(screen.findViewById(R.id.btnDeleteNotification));
        // One row is ticked, so deleting must shrink the store by exactly one record.
        waitUntil(() -> server.store.notifications.size() == before - 1);
    }
}
