/*
 * Checks the member's own comments, donations and likes, each screen opened through tapEntry on
 * the member tab and read through the visible texts of its RecyclerView. Each list fills
 * asynchronously, so every test first waits for one known text before asserting on the rest. Where
 * a screen has tabs, the second tab is selected and the same RecyclerView is watched until its
 * article content appears.
 */
package com.melvitix.ccc.inbox;

import static org.junit.Assert.assertTrue;

import com.google.android.material.tabs.TabLayout;
import com.melvitix.ccc.R;
import com.melvitix.ccc.view.user.social.MyCommentActivity;
import com.melvitix.ccc.view.user.social.MyDonateActivity;
import com.melvitix.ccc.view.user.social.MyRecommendActivity;

import java.util.List;

import org.junit.Test;

/** The member's own comments, donations and likes, each from its entry on the member tab. */
public class SocialTest extends MemberTabTestBase {
    @Test
    public void myCommentsListTheMembersBookAndArticleComments() {
        MyCommentActivity screen = tapEntry(R.id.vgMyCommentUser, MyCommentActivity.class);
        // The book comment marks the list as loaded; only then is the whole text list read.
        waitUntil(() -> texts(screen.findViewById(R.id.rvMyComment)).contains("The harbour scenes are lovely."));
        List<String> books = texts(screen.findViewById(R.id.rvMyComment));
        // The book tab must hold the book's title but not the article comment, so mixed tabs fail
        // here; the text list is the assertion message.
        assertTrue(books.toString(), books.contains("Sky Harbor") && !books.contains("What a bright opening page!"));

        ((TabLayout) screen.findViewById(R.id.tabMyComment)).getTabAt(1).select();
        // The second tab reuses the same RecyclerView, so the wait is for the article comment to
        // replace the book rows.
        waitUntil(() -> texts(screen.findViewById(R.id.rvMyComment)).contains("Adding all of these to my shelf."));
        assertTrue(texts(screen.findViewById(R.id.rvMyComment)).contains("Five Comics for a Rainy Day"));
    }

    @Test
    public void myDonationsListWhatTheMemberGave() {
        MyDonateActivity screen = tapEntry(R.id.vgMyDonate, MyDonateActivity.class);
        waitUntil(() -> texts(screen.findViewById(R.id.rvMyDonate)).contains("The Quiet Observatory"));
        List<String> shown = texts(screen.findViewById(R.id.rvMyDonate));
        // Matches whole strings: the amount must show as its own text "10", and Sky Harbor must
        // not appear on this list.
        assertTrue(shown.toString(), shown.contains("10") && !shown.contains("Sky Harbor"));
    }

    @Test
    public void myLikesListTheLikedChapterAndArticle() {
        MyRecommendActivity screen = tapEntry(R.id.vgMyRecommend, MyRecommendActivity.class);
        // The liked chapter's title marks the first tab as loaded before its book title is
        // checked.
        waitUntil(() -> texts(screen.findViewById(R.id.rvMyRecommend)).contains("Chapter 1: Departure"));
        assertTrue(texts(screen.findViewById(R.id.rvMyRecommend)).contains("Sky Harbor"));

        ((TabLayout) screen.findViewById(R.id.tabMyRecommend)).getTabAt(1).select();
        waitUntil(() -> texts(screen.findViewById(R.id.rvMyRecommend)).contains("Five Comics for a Rainy Day"));
    }
}
