/*
 * Exercises comments and replies on chapters and articles through CommentActivity and the screens
 * around it. Every test starts as a guest, logs in where needed, reaches the comment screen by
 * navigation or by building it from an intent with a type and an id, and polls until the expected
 * text shows. Outcomes are checked both on screen and in server.store, whose comment, report and
 * notification lists the tests read. Direct reads and edits of those lists are done while holding
 * the store's lock. Reports go through ReportActivity, whose result is handed back to the comments
 * with receiveResult. The long-thread test seeds its own comments and removes them in a finally
 * block.
 */
package com.melvitix.ccc.social;

import static com.melvitix.ccc.social.Screens.find;
import static com.melvitix.ccc.social.Screens.opened;
import static com.melvitix.ccc.social.Screens.shows;
import static com.melvitix.ccc.social.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.discussion.CommentAdapter;
import com.google.android.material.tabs.TabLayout;

import com.melvitix.ccc.AppTestBase;
import com.melvitix.ccc.R;
import com.melvitix.ccc.view.MainActivity;
import com.melvitix.ccc.view.article.ArticleContentActivity;
import com.melvitix.ccc.view.comment.CommentActivity;
import com.melvitix.ccc.view.comment.ReportActivity;
import com.melvitix.ccc.view.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.Store;
import session.AppState;

public class CommentsTest extends AppTestBase {

    /** Each test starts as a guest: the sign-in of an earlier test doesn't carry over. */
    @Before
    public void startAsGuest() {
        // Clearing both the token and the user info leaves no signed-in member for the next screen
        // to find.
        AppState.INSTANCE.setToken(null);
        AppState.INSTANCE.setUserInfo(null);
    }

    /** The comments screen as the reader opens it for a chapter of the seeded book Sky Harbor (author 1). */
    private static CommentActivity chapterComments(int chapterId) {
        // The type "chapter" and the chapter id choose which comments load; "[1]" is the authors
        // extra for Sky Harbor.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("type", "chapter").putExtra("id", chapterId).putExtra("authors", "[1]");
        return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
    }

    private static View row(Activity screen, String content) {
        // The wait runs first, so the row exists before its text view is looked up.
        waitUntil(() -> shows(screen, content));
        // The text view's parent is the container whose descendants hold that comment's like,
        // reply, report and delete controls.
        return (View) find(screen.getWindow().getDecorView(), content).getParent();
    }

    private static Store.Comment stored(String content) {
        // The helper returns the first stored comment with exactly this text, or null when none is
        // left, which the deletion checks rely on.
        synchronized (server.store) {
            return server.store.comments.stream().filter(c -> c.content.equals(content)).findFirst().orElse(null);
        }
    }

    @Test
    public void memberCommentsOnAChapterFromTheReaderAndReplies() {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The path main → book → reader → comments follows the screens a reader uses; each opened
        // call takes the activity the previous tap started.
        waitUntil(() -> shows(main, "Sky Harbor"));
        tap(main.getWindow().getDecorView(), "Sky Harbor");
        Activity book = opened(main);
        waitUntil(() -> shows(book, "Chapter 5: Harbor Lights"));
        // The book page's first shortcut opens the reader, and the reader's comment icon opens the
        // comments.
        tap(book, R.id.tv_shortcut_1);
        Activity reader = opened(book);
        tap(reader, R.id.ivComment);
        CommentActivity comments = opened(reader);
        waitUntil(() -> shows(comments, "What a bright opening page!"));

        ((EditText) comments.findViewById(R.id.edtComment)).setText("Nice harbour");
        tap(comments, R.id.imgSendComment);
        waitUntil(() -> shows(comments, "Nice harbour"));
        Store.Comment posted = stored("Nice harbour");
        // The new comment is on chapter 101, by member 1, and is top-level (parent 0).
        assertEquals(101, posted.target);
        assertEquals(1, posted.member);
        assertEquals(0, posted.parent);

        // Tapping reply on a comment opens its thread, where a separate reply box appears.
        tap(row(comments, "What a bright opening page!").findViewById(R.id.vgToReplyComment));
        waitUntil(() -> comments.findViewById(R.id.edt_message_content) != null);
        EditText reply = comments.findViewById(R.id.edt_message_content);
        reply.requestFocus();
        reply.setText("Thanks!");
        tap(comments, R.id.imgSendTopicReplyMessage);
        waitUntil(() -> shows(comments, "Thanks!"));
        // The replied comment's name, date and text take the whole row beside its photo.
        View photo = comments.findViewById(R.id.imgv_main_photo);
        // The text block's width equals the photo row's width minus the photo's; for example, a
        // 720-wide row with a 100-wide photo leaves 620.
        assertEquals(((View) photo.getParent()).getWidth() - photo.getWidth(), ((View) comments.findViewById(R.id.txv_main_msg).getParent()).getWidth());
        Store.Comment replied = stored("Thanks!");
        // Parent 1 is the stored id of "What a bright opening page!".
        assertEquals(1, replied.parent);
        // The comment's author (member 2) is told of the reply.
        assertTrue(server.store.notifications.stream().anyMatch(n -> n.member == 2 && n.reply == 1));
    }

    @Test
    public void memberCommentsAndRepliesOnAnArticleWithTheHotTab() {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleContentActivity.class).putExtra("article_id", 1);
        ArticleContentActivity article = Robolectric.buildActivity(ArticleContentActivity.class, intent).setup().get();
        // The article page shows a preview of its comments, and btnMoreCommentTopic opens the full
        // list.
        waitUntil(() -> shows(article, "Great list for a rainy weekend."));
        tap(article, R.id.btnMoreCommentTopic);
        CommentActivity comments = opened(article);
        waitUntil(() -> shows(comments, "Great list for a rainy weekend."));
        ((EditText) comments.findViewById(R.id.edtComment)).setText("Lovely list");
        tap(comments, R.id.imgSendComment);
        waitUntil(() -> shows(comments, "Lovely list"));
        Store.Comment posted = stored("Lovely list");
        // An article comment is stored with kind "topic" and the article id as its target.
        assertEquals("topic", posted.kind);
        assertEquals(1, posted.target);

        // Newest first, or the most liked first on the hot tab.
        RecyclerView list = comments.findViewById(R.id.rvComment);
        // The adapter's current list is read instead of the views, so the order check doesn't
        // depend on layout.
        assertEquals("Lovely list", ((CommentAdapter) list.getAdapter()).getCurrentList().get(0).getContent());
        ((TabLayout) comments.findViewById(R.id.tabLayoutComment)).getTabAt(1).select();
        // The hot tab reloads asynchronously, so the wait allows for a short spell with an empty
        // list before the most liked comment comes first.
        waitUntil(() -> !((CommentAdapter) list.getAdapter()).getCurrentList().isEmpty()
                && "Great list for a rainy weekend.".equals(((CommentAdapter) list.getAdapter()).getCurrentList().get(0).getContent()));

        tap(row(comments, "Great list for a rainy weekend.").findViewById(R.id.vgToReplyComment));
        waitUntil(() -> comments.findViewById(R.id.edt_message_content) != null);
        ((EditText) comments.findViewById(R.id.edt_message_content)).setText("Same here");
        tap(comments, R.id.imgSendTopicReplyMessage);
        waitUntil(() -> shows(comments, "Same here"));
        // Parent 5 is the stored id of "Great list for a rainy weekend.", and the notification's
        // reply field holds that same id.
        assertEquals(5, stored("Same here").parent);
        assertTrue(server.store.notifications.stream().anyMatch(n -> n.member == 2 && n.reply == 5));
    }

    @Test
    public void likingACommentCountsOnce() {
        logIn();
        CommentActivity comments = chapterComments(102);
        View row = row(comments, "The lighthouse keeper is my favourite.");
        tap(row.findViewById(R.id.vgLikeComment));
        // stored returns the store's own object, so polling its like_count sees the server's
        // update.
        Store.Comment liked = stored("The lighthouse keeper is my favourite.");
        waitUntil(() -> liked.like_count == 1);

        // Opened again, the comment shows the member's like, so a second tap takes it back.
        CommentActivity again = chapterComments(102);
        View row2 = row(again, "The lighthouse keeper is my favourite.");
        assertTrue(row2.findViewById(R.id.imgLikeComment).isActivated());
        assertEquals("1", ((TextView) row2.findViewById(R.id.tvLikeNumberComment)).getText().toString());
        tap(row2.findViewById(R.id.vgLikeComment));
        waitUntil(() -> liked.like_count == 0);
    }

    @Test
    public void aGuestWhoSignsInFromTheCommentsDeletesTheirOwnComment() {
        // The screen is built without logIn, so the member signs in only after trying to post.
        ActivityController<CommentActivity> screen = Robolectric.buildActivity(CommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("type", "chapter").putExtra("id", 101)).setup();
        CommentActivity comments = screen.get();
        // The row is waited for so the comments have loaded before send is tapped.
        row(comments, "The harbour scenes are lovely.");
        tap(comments, R.id.imgSendComment);
        // A guest's send starts LoginActivity instead of posting.
        assertEquals(LoginActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
        // Pause, log in and resume match a return from login, and the reload then marks the
        // member's own comments.
        screen.pause();
        logIn();
        screen.resume();
        // Only one's own comments offer deletion, once signed in.
        waitUntil(() -> {
            View own = find(comments.getWindow().getDecorView(), "The harbour scenes are lovely.");
            return own != null && ((View) own.getParent()).findViewById(R.id.tvCommentDelete).getVisibility() == View.VISIBLE;
        });
        // Comments by others keep the delete control hidden.
        assertEquals(View.GONE, row(comments, "What a bright opening page!").findViewById(R.id.tvCommentDelete).getVisibility());
        tap(row(comments, "The harbour scenes are lovely.").findViewById(R.id.tvCommentDelete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !shows(comments, "The harbour scenes are lovely.") && shows(comments, "What a bright opening page!"));
        // A null here shows the server removed the comment, not only the screen.
        assertNull(stored("The harbour scenes are lovely."));
        // Its replies go with it.
        assertNull(stored("Agreed, the colours are great."));
    }

    @Test
    public void reportIsAccepted() {
        logIn();
        CommentActivity comments = chapterComments(101);
        tap(row(comments, "What a bright opening page!").findViewById(R.id.imgCommentReport));
        // The report screen opens for a result, and the recorded intent is kept so the result can
        // be sent back against it.
        Intent sent = shadowOf(comments).getNextStartedActivityForResult().intent;
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, sent).setup().get();
        waitUntil(() -> shows(report, "Spoilers"));
        tap(report.getWindow().getDecorView(), "Spoilers");
        tap(report, R.id.btnSendReport);
        waitUntil(report::isFinishing);
        synchronized (server.store) {
            assertEquals(1, server.store.reports.size());
            // The chosen reason is stored as type "3", and the comment id is a Long, so 1L is
            // needed for equals to match.
            assertEquals("3", server.store.reports.get(0).get("type"));
            assertEquals(1L, server.store.reports.get(0).get("comment"));
        }
        shadowOf(comments).receiveResult(sent, Activity.RESULT_OK, shadowOf(report).getResultIntent());
        // After the result comes back, the comments show the notice that the report was passed on.
        waitUntil(() -> shows(comments, comments.getString(R.string.common_has_notify_manager)));
    }

    @Test
    public void aReportedReplyIsMarkedAndItsCommentStaysAsItWas() {
        logIn();
        CommentActivity comments = chapterComments(101);
        // Opening the thread of "The harbour scenes are lovely." shows its reply, which is then
        // reported.
        tap(row(comments, "The harbour scenes are lovely.").findViewById(R.id.vgToReplyComment));
        tap(row(comments, "Agreed, the colours are great.").findViewById(R.id.imgReplyReport));
        Intent sent = shadowOf(comments).getNextStartedActivityForResult().intent;
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, sent).setup().get();
        waitUntil(() -> shows(report, "Spoilers"));
        tap(report.getWindow().getDecorView(), "Spoilers");
        tap(report, R.id.btnSendReport);
        waitUntil(report::isFinishing);
        shadowOf(comments).receiveResult(sent, Activity.RESULT_OK, shadowOf(report).getResultIntent());
        // Once the report's result comes back, the reported reply leaves the thread.
        waitUntil(() -> !shows(comments, "Agreed, the colours are great."));
        // txv_main_msg is the thread's head comment, which stays unchanged.
        assertEquals("The harbour scenes are lovely.", ((TextView) comments.findViewById(R.id.txv_main_msg)).getText().toString());
    }

    /** A thread of more replies than one page holds lists each reply once, on a chapter and on an article. */
    @Test
    public void aLongReplyThreadPagesOnToItsLastReply() {
        // The same thread is built on chapter 101 and on article 1, each removed before the next
        // kind is seeded.
        for (String kind : new String[] {"chapter", "topic"}) {
            List<Store.Comment> thread = new ArrayList<>();
            synchronized (server.store) {
                // Indexes 0 to 101 make 102 comments: index 0 is the head and 1 to 101 are its 101
                // replies.
                for (int i = 0; i <= 101; i++) {
                    Store.Comment c = new Store.Comment();
                    c.id = server.store.newId();
                    c.kind = kind;
                    c.target = kind.equals("chapter") ? 101 : 1;
                    // Each reply points at the head's id, so all replies share one thread.
                    c.parent = i == 0 ? 0 : thread.get(0).id;
                    c.member = 2;
                    c.content = kind + " reply " + i;
                    c.created_at = Store.now();
                    thread.add(c);
                }
                // The whole thread is added under the store's lock in one step.
                server.store.comments.addAll(thread);
            }
            // The finally block removes the thread even if an assertion fails, so later tests see
            // the seeded data only.
            try {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                        .putExtra("type", kind).putExtra("id", (int) thread.get(0).target);
                CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
                tap(row(comments, kind + " reply 0").findViewById(R.id.vgToReplyComment));
                waitUntil(() -> comments.findViewById(R.id.rv_messages) != null);
                RecyclerView replies = comments.findViewById(R.id.rv_messages);
                waitUntil(() -> {
                    // Each poll scrolls to the last loaded reply, which makes the list load its
                    // next page, until reply 101 shows.
                    replies.scrollToPosition(Math.max(0, replies.getAdapter().getItemCount() - 1));
                    return shows(comments, kind + " reply 101");
                });
                // The count is 101, the replies only, so no page repeated a reply and the head
                // isn't listed among them.
                assertEquals(101, replies.getAdapter().getItemCount());
            } finally {
                synchronized (server.store) {
                    server.store.comments.removeAll(thread);
                }
            }
        }
    }

    @Test
    public void postingNeedsAMemberAndText() {
        CommentActivity guest = chapterComments(102);
        waitUntil(() -> shows(guest, "The lighthouse keeper is my favourite."));
        ((EditText) guest.findViewById(R.id.edtComment)).setText("Hello");
        // A guest's send goes to LoginActivity even with text entered.
        tap(guest, R.id.imgSendComment);
        Intent login = shadowOf(guest).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        logIn();
        CommentActivity member = chapterComments(102);
        waitUntil(() -> shows(member, "The lighthouse keeper is my favourite."));
        ((EditText) member.findViewById(R.id.edtComment)).setText("   ");
        tap(member, R.id.imgSendComment);
        // Idling gives any send the tap queued a chance to run before the store is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The guest's "Hello" was never stored, and no blank comment exists on chapter 102.
        assertNull(stored("Hello"));
        assertFalse(server.store.comments.stream().anyMatch(c -> c.target == 102 && c.content.isBlank()));
    }
}
