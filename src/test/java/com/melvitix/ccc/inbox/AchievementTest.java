/*
 * Checks the member's achievement screen, opened from the member tab through MemberTabTestBase's
 * tapEntry. page picks the first fragment of a given class that has a view, and count reads the
 * number on the statistics card with a given title. The tests compare what those pages show with
 * the test server's store, first for equipping a title and then for the reading statistics tab.
 */
package com.melvitix.ccc.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.melvitix.ccc.R;
import com.melvitix.ccc.view.user.achievement.AchievementActivity;

import org.junit.Test;

import achievement.ui.ReadRecordFragment;
import achievement.ui.TitleManageFragment;
import server.Store;

public class AchievementTest extends MemberTabTestBase {
    private static View page(AchievementActivity screen, Class<? extends Fragment> kind) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // A fragment the pager holds without a view yet is passed over; null means no such
            // page is shown.
            if (kind.isInstance(f) && f.getView() != null) return f.getView();
        }
        return null;
    }

    /** The count on the statistics card with the title. */
    private static String count(View page, String title) {
        RecyclerView cards = page.findViewById(R.id.recyclerView);
        // Only cards laid out as children are searched; a title not among them fails with the
        // page's texts in the message.
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            if (((TextView) card.findViewById(R.id.tvCategoryTitle)).getText().toString().equals(title)) {
                return ((TextView) card.findViewById(R.id.tvCount)).getText().toString();
            }
        }
        throw new AssertionError(title + " is not shown: " + texts(page));
    }

    @Test
    public void equippingAnEarnedTitleShowsItOnTheMemberTab() {
        AchievementActivity screen = tapEntry(R.id.vgMyAchievementUser, AchievementActivity.class);
        waitUntil(() -> page(screen, TitleManageFragment.class) != null && texts(page(screen, TitleManageFragment.class)).contains("Bookworm"));

        RecyclerView titles = page(screen, TitleManageFragment.class).findViewById(R.id.recyclerView);
        View bookworm = null;
        for (int i = 0; i < titles.getChildCount(); i++) {
            if (texts(titles.getChildAt(i)).contains("Bookworm")) bookworm = titles.getChildAt(i);
            // A title the member hasn't earned can't be worn.
            if (texts(titles.getChildAt(i)).contains("Critic")) assertFalse(titles.getChildAt(i).findViewById(R.id.btnApply).isEnabled());
        }
        // Applying Bookworm is expected to set the member's title in use on the server, where its
        // id is 2.
        tap(bookworm.findViewById(R.id.btnApply));
        waitUntil(() -> Integer.valueOf(2).equals(server.store.member(1).achievement_in_use));

        backToMemberTab();
        // The wait reads the title through the member tab's view model, not the server.
        waitUntil(() -> userFragment().getViewModel().getUserInfo().getValue().getAchievement().getName().equals("Bookworm"));
        // The badge shows the title's image, drawn in its colour.
        ImageView badge = main.findViewById(R.id.imgAchievement);
        // 0xFF42A5F5 is an opaque ARGB colour, compared with the pixel at (1, 1) of the bitmap the
        // badge draws.
        waitUntil(() -> badge.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) badge.getDrawable()).getBitmap().getPixel(1, 1) == 0xFF42A5F5);
    }

    @Test
    public void readingStatisticsCountWhatTheMemberDid() {
        AchievementActivity screen = tapEntry(R.id.vgMyAchievementUser, AchievementActivity.class);
        ((TabLayout) screen.findViewById(R.id.tabAchievement)).getTabAt(1).select();
        // Twelve or more texts is taken as the statistics cards having been bound.
        waitUntil(() -> page(screen, ReadRecordFragment.class) != null && texts(page(screen, ReadRecordFragment.class)).size() >= 12);

        Store s = server.store;
        View page = page(screen, ReadRecordFragment.class);
        // Each card's count is the number of store rows of that kind for member 1 as a decimal
        // string, e.g. 3 reads show "3".
        assertEquals(String.valueOf(s.reads.stream().filter(x -> x.member == 1).count()), count(page, screen.getString(R.string.achievement_read)));
        assertEquals(String.valueOf(s.comments.stream().filter(x -> x.member == 1).count()), count(page, screen.getString(R.string.achievement_comment)));
        assertEquals(String.valueOf(s.collects.stream().filter(x -> x.member == 1).count()), count(page, screen.getString(R.string.achievement_collect)));
    }
}
