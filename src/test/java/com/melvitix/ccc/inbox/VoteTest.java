/*
 * Casts a ballot on VoteListActivity and checks the outcome on that screen, in the store and on a
 * separately built VoteResultActivity. logIn comes first because the ballot is recorded for member
 * 1. Tapping a vote row makes the same activity show the options as check boxes under llVoteItems,
 * and after voting it shows the counts and the member's choice. The result screen is then built
 * from a hand-made intent carrying vote_id and an empty url.
 */
package com.melvitix.ccc.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.melvitix.ccc.R;
import com.melvitix.ccc.view.user.vote.VoteListActivity;
import com.melvitix.ccc.view.user.vote.VoteResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The vote screens, which nothing in the app starts, from their own intents. */
public class VoteTest extends MemberTabTestBase {
    @Test
    public void aBallotIsCastAndTheResultShows() {
        logIn();
        VoteListActivity list = Robolectric.buildActivity(VoteListActivity.class).setup().get();
        waitUntil(() -> texts(list.findViewById(R.id.recyclerView)).contains("Favourite spring series"));

        tapRow(list, R.id.recyclerView, "Favourite spring series");
        // The ballot is expected to offer exactly two options, with Sky Harbor first.
        waitUntil(() -> list.findViewById(R.id.llVoteItems) != null && ((ViewGroup) list.findViewById(R.id.llVoteItems)).getChildCount() == 2);
        CheckBox skyHarbor = (CheckBox) ((ViewGroup) list.findViewById(R.id.llVoteItems)).getChildAt(0);
        assertEquals("Sky Harbor", skyHarbor.getText().toString());
        // The box is checked directly rather than tapped, so only the vote button goes through the
        // click path.
        skyHarbor.setChecked(true);
        tap(list.findViewById(R.id.btnVote));

        // One ballot out of one gives 1 and 100%; the expected text is formatted from the same
        // string resource the screen uses.
        waitUntil(() -> texts(list.findViewById(R.id.vgVoteContent)).contains(list.getString(R.string.vote_count, 1, "100%")));
        assertTrue(texts(list.findViewById(R.id.vgVoteContent)).contains(list.getString(R.string.vote_my_choice, "Sky Harbor")));
        // Exactly one ballot for this vote, item and member must exist, so a doubled submission
        // fails here.
        assertEquals(1, server.store.ballots.stream().filter(b -> b.vote == 951 && b.item == 9511 && b.member == 1).count());

        Intent result = new Intent(RuntimeEnvironment.getApplication(), VoteResultActivity.class).putExtra("vote_id", 951).putExtra("url", "");
        VoteResultActivity screen = Robolectric.buildActivity(VoteResultActivity.class, result).setup().get();
        // The result screen must also mark the member's own choice, which it loads from the server
        // by vote_id.
        waitUntil(() -> texts(screen.findViewById(R.id.recyclerView)).contains(screen.getString(R.string.vote_my_choice, "Sky Harbor")));
    }
}
