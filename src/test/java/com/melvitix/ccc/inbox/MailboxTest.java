/*
 * Checks the member's mailbox against the test server's store for member 1: listing and opening
 * mail, rewards, batch and single deletion, link messages and mark-all-read. openMailbox opens it
 * from the member tab and waits until the shown list is the provider's current one. manage picks
 * an option from the manage dialog, and addMail puts extra mail in the store before the screen
 * loads. mails and coins read member 1's state back from the store.
 */
package com.melvitix.ccc.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.paging.PagedList;

import com.melvitix.ccc.R;
import com.melvitix.ccc.view.user.mail.MailboxActivity;

import app.mailbox.MailboxDeleteFragment;
import app.network.callback.AppProviders;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

public class MailboxTest extends MemberTabTestBase {
    private MailboxActivity openMailbox() {
        MailboxActivity mailbox = tapEntry(R.id.vgMailBox, MailboxActivity.class);
        // Loaded once the list shows the newest page of the reloaded mail, as a reader would see it.
        waitUntil(() -> {
            PagedList<?> shown = mailbox.getMMailboxAdapter().getCurrentList();
            // Being the same PagedList instance as the provider's LiveData value, with a source
            // not yet invalidated, means the adapter shows the latest load and not a stale page a
            // reload is about to replace.
            return shown != null && shown.size() > 0 && shown == AppProviders.INSTANCE.getPrimaryProvider().getMailList().getValue()
                    && !shown.getDataSource().isInvalid();
        });
        return mailbox;
    }

    /** Manage, then the dialog's option at the position. */
    private static void manage(MailboxActivity mailbox, int option) {
        tap(mailbox.findViewById(R.id.ivManage));
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick takes no view here, and the position doubles as the id; option 0 marks
        // all read and option 1 opens the delete page, as the tests use them.
        options.performItemClick(null, option, option);
        waitUntil(() -> true);
    }

    /**
     * A new list of the store's mail for member 1 in store order; Stream.toList returns it
     * unmodifiable.
     */
    private static List<Store.Mail> mails() {
        return server.store.mails.stream().filter(m -> m.member == 1).toList();
    }

    private int coins() {
        return server.store.member(1).coin;
    }

    @Test
    public void mailboxListsMailOpensItAndCreditsItsRewardOnce() {
        MailboxActivity mailbox = openMailbox();
        List<String> shown = texts(mailbox.findViewById(R.id.rvMailbox));
        assertTrue(shown.toString(), shown.contains("Welcome aboard") && shown.contains("Hello from a fellow reader"));
        // The balance before the tap, so the credit can be checked as exactly 20.
        int before = coins();

        tapRow(mailbox, R.id.rvMailbox, "Welcome aboard");
        waitUntil(() -> texts(mailbox.findViewById(R.id.vgMailContent)).contains("Here are 20 coins to start your shelf."));
        assertEquals(before + 20, coins());
        // The member tab shows the new balance on return.
        backToMemberTab();
        waitUntil(() -> ((TextView) main.findViewById(R.id.tvCoin)).getText().toString().equals(String.valueOf(before + 20)));

        // The reward stays claimed: opening the mail again credits nothing.
        MailboxActivity again = openMailbox();
        tapRow(again, R.id.rvMailbox, "Welcome aboard");
        waitUntil(() -> texts(again.findViewById(R.id.vgMailContent)).contains("Here are 20 coins to start your shelf."));
        assertEquals(before + 20, coins());

        // A member's message opens in its own page and is marked read.
        again.getOnBackPressedDispatcher().onBackPressed();
        waitUntil(() -> rows(again, R.id.rvMailbox) > 0);
        tapRow(again, R.id.rvMailbox, "Hello from a fellow reader");
        waitUntil(() -> texts(again.findViewById(R.id.vgMailContent)).contains("Have you read chapter 3 of Sky Harbor yet?"));
        // Mail 303 is the fellow reader's message; its is_readed becomes 1 once opened.
        assertEquals(1, server.store.find(server.store.mails, 303).is_readed);

        // Customer service's answer shows in a dialog.
        again.getOnBackPressedDispatcher().onBackPressed();
        waitUntil(() -> rows(again, R.id.rvMailbox) > 0);
        tapRow(again, R.id.rvMailbox, "About your question");
        TextView answer = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The dialog text is the send date, a blank line, then the answer.
        assertEquals("2025-05-03\n\nThanks for writing to us. Your coins have been checked.", answer.getText().toString());
    }

    private static Store.Mail addMail(String title) {
        Store.Mail mail = new Store.Mail();
        mail.id = server.store.newId();
        mail.member = 1;
        mail.from = "admin_message";
        mail.title = title;
        // The content equals the title, so a test can wait for the title in the opened mail's
        // content.
        mail.content = title;
        mail.send_at = "2025-06-01 08:00:00";
        server.store.mails.add(mail);
        return mail;
    }

    @Test
    public void batchDeleteRemovesTheTickedMail() {
        Store.Mail first = addMail("Spring sale"), second = addMail("Summer sale");
        MailboxActivity mailbox = openMailbox();
        // Option 1 opens the delete page, which reloads the list before rows can be ticked.
        manage(mailbox, 1);
        // The page has reloaded its list once the rows are bound to a list whose source is current.
        waitUntil(() -> {
            MailboxDeleteFragment page = (MailboxDeleteFragment) mailbox.getSupportFragmentManager().findFragmentByTag("mMailboxDeletePageFragment");
            return page != null && page.getAdapter().getCurrentList() != null
                    && page.getAdapter().getCurrentList() == AppProviders.INSTANCE.getPrimaryProvider().getMailList().getValue()
                    && !page.getAdapter().getCurrentList().getDataSource().isInvalid();
        });

        // Each tap on a delete-page row ticks it; two ticks make the count read delete_amount for
        // 2.
        tapRow(mailbox, R.id.rvMailboxDelete, "Spring sale");
        tapRow(mailbox, R.id.rvMailboxDelete, "Summer sale");
        assertEquals(mailbox.getString(R.string.delete_amount, 2), ((TextView) mailbox.findViewById(R.id.tvDeleteAmount)).getText().toString());
        tap(mailbox.findViewById(R.id.btnDeleteMail));
        // The delete page has closed once its list is gone from the screen.
        waitUntil(() -> mailbox.findViewById(R.id.rvMailboxDelete) == null);

        // Removal is checked by identity against the store's own objects, not by title.
        assertTrue(mails().stream().noneMatch(m -> m == first || m == second));
        waitUntil(() -> !texts(mailbox.findViewById(R.id.rvMailbox)).contains("Spring sale"));
        assertFalse(texts(mailbox.findViewById(R.id.rvMailbox)).contains("Summer sale"));
    }

    @Test
    public void deleteWithNothingTickedLeavesThePageAndKeepsTheMail() {
        MailboxActivity mailbox = openMailbox();
        int before = mails().size();
        manage(mailbox, 1);
        waitUntil(() -> rows(mailbox, R.id.rvMailboxDelete) > 0);

        // Deleting with no row ticked is expected to close the page and remove nothing.
        tap(mailbox.findViewById(R.id.btnDeleteMail));
        waitUntil(() -> mailbox.findViewById(R.id.rvMailboxDelete) == null);
        assertEquals(before, mails().size());
    }

    @Test
    public void aMessageWithALinkOpensTheLinkAndIsMarkedRead() {
        Store.Mail link = addMail("Spring event");
        // A member message with a url is expected to open that url through a view intent instead
        // of a page of its own.
        link.from = "member_message";
        link.url = "http://127.0.0.1/web/event";
        MailboxActivity mailbox = openMailbox();
        tapRow(mailbox, R.id.rvMailbox, "Spring event");

        Intent opened = shadowOf(mailbox).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link.url, opened.getDataString());
        // The read flag is awaited, not asserted at once.
        waitUntil(() -> link.is_readed == 1);
    }

    @Test
    public void theOpenSystemMailAndMemberMessageCanBeDeleted() {
        Store.Mail notice = addMail("Old notice"), note = addMail("Old note");
        note.from = "member_message";
        MailboxActivity mailbox = openMailbox();
        // One admin notice and one member message, each opened, deleted with the garbage icon and
        // confirmed with the dialog's positive button.
        for (Store.Mail mail : List.of(notice, note)) {
            tapRow(mailbox, R.id.rvMailbox, mail.title);
            waitUntil(() -> texts(mailbox.findViewById(R.id.vgMailContent)).contains(mail.content));
            tap(mailbox.findViewById(R.id.imgMailGarbage));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Each deletion is done once the mail has left the store and the open mail's garbage
            // icon has left the screen.
            waitUntil(() -> !mails().contains(mail) && mailbox.findViewById(R.id.imgMailGarbage) == null);
        }
        waitUntil(() -> !texts(mailbox.findViewById(R.id.rvMailbox)).contains("Old note"));
    }

    @Test
    public void markAllReadReadsEveryMail() {
        MailboxActivity mailbox = openMailbox();
        manage(mailbox, 0);
        // Every mail of member 1 must end up read, seeded and added alike.
        waitUntil(() -> mails().stream().allMatch(m -> m.is_readed == 1));
        // With mail still listed, the empty view stays GONE.
        assertEquals(View.GONE, mailbox.findViewById(R.id.llMailboxEmpty).getVisibility());
    }
}
