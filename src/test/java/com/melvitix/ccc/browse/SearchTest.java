/*
 * Opens search from a signed-out Home and checks what a keyword finds and keeps. openSearch builds
 * MainActivity, waits for Home's ranking, taps the search icon and builds SearchActivity from the
 * recorded intent. search types into the keyword box and sends Enter through the box's own
 * InputConnection. resultList finds a tab's page among the fragment manager's fragments once the
 * pager has added it. The tests cover a keyword with hits in all three tabs and in the history
 * setting, a blank keyword, and a tag suggestion that opens a book list.
 */
package com.melvitix.ccc.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.melvitix.ccc.AppTestBase;
import com.melvitix.ccc.R;
import com.melvitix.ccc.home.HomeTest;
import com.melvitix.ccc.home.Screen;
import com.melvitix.ccc.view.MainActivity;
import com.melvitix.ccc.view.search.SearchActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import app.search.SearchResultFragment;
import app.search.SearchResultFragment2;
import app.search.SearchResultFragment3;
import app.search.SearchResultFragment4;
import app.settings.TapTimer;
import app.settings.UserSettings;

/** Search from Home's search icon: results in three tabs, and the keyword history. */
public class SearchTest extends AppTestBase {
    @Before
    public void newUser() {
        signedOut();
    }

    /**
     * Returns a set-up SearchActivity built from the intent the search icon started; Robolectric
     * records that start without launching anything.
     */
    private static SearchActivity openSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Home tab has its data once its ranking is filled.
        waitUntil(() -> ((RecyclerView) main.findViewById(R.id.rankingRecyclerView)).getAdapter().getItemCount() > 0);
        TapTimer.setLastTapTime(0);
        main.findViewById(R.id.searchImageView).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, next).setup().get();
    }

    /** Types the keyword and presses the keyboard's Enter: a one-line field runs its action, else Enter types a new line. */
    private static void search(SearchActivity screen, String keyword) {
        EditText box = screen.findViewById(R.id.edtKeywordFilter);
        box.setText(keyword);
        // onCreateInputConnection fills this EditorInfo with the box's imeOptions, which decide
        // below whether Enter is an action or a new line.
        EditorInfo field = new EditorInfo();
        InputConnection keyboard = box.onCreateInputConnection(field);
        // IME_MASK_ACTION keeps only the action bits: with IME_ACTION_SEARCH plus
        // IME_FLAG_NO_EXTRACT_UI set, only IME_ACTION_SEARCH is performed.
        if ((field.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) keyboard.commitText("\n", 1);
        else keyboard.performEditorAction(field.imeOptions & EditorInfo.IME_MASK_ACTION);
        // Advances the main looper's clock 600 ms, so work posted with a delay of up to that has
        // run before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The result list of one tab, once the pager has made its page. */
    private static RecyclerView resultList(SearchActivity screen, Class<?> tab) {
        // The pager may add the page after the tab change, so the lookup waits first; requireView
        // below throws if the page still has no view.
        waitUntil(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(tab::isInstance));
        Fragment page = screen.getSupportFragmentManager().getFragments().stream().filter(tab::isInstance).findFirst().get();
        return page.requireView().findViewById(R.id.recycleviewSearchResult);
    }

    @Test
    public void aKeywordShowsMatchingBooksArticlesAndAnnouncementsAndIsKept() {
        SearchActivity screen = openSearch();
        search(screen, "keep");
        RecyclerView books = resultList(screen, SearchResultFragment.class);
        // The book tab lists comics: of the three, one matches.
        waitUntil(() -> !Screen.column(books, R.id.worksNameTextView).isEmpty());
        assertEquals(Arrays.asList("The Clockwork Cat"), Screen.column(books, R.id.worksNameTextView));

        TabLayout tabs = screen.findViewById(R.id.searchTabs);
        // Tab 1 holds articles in SearchResultFragment4 and tab 2 announcements in
        // SearchResultFragment3, as the lookups below show.
        tabs.getTabAt(1).select();
        RecyclerView articles = resultList(screen, SearchResultFragment4.class);
        waitUntil(() -> Screen.column(articles, R.id.tvNameTopicItem).contains("Sketchbook Habits"));
        // An article without the keyword stays out of the list.
        assertFalse(Screen.column(articles, R.id.tvNameTopicItem).contains("How a Page Gets Coloured"));
        tabs.getTabAt(2).select();
        RecyclerView announcements = resultList(screen, SearchResultFragment3.class);
        waitUntil(() -> !Screen.column(announcements, R.id.tvTitleAnnouncementItem).isEmpty());
        assertEquals(Arrays.asList("Scheduled maintenance on May 10", "Welcome to the app"), Screen.column(announcements, R.id.tvTitleAnnouncementItem));

        // The history is kept as a JSON array of strings; after one search it holds just this
        // keyword.
        assertEquals("[\"keep\"]", UserSettings.Companion.getSearchKeyword());
        // Clearing the box brings back the history, which holds the keyword.
        ((EditText) screen.findViewById(R.id.edtKeywordFilter)).setText("");
        waitUntil(() -> Screen.texts(screen.findViewById(R.id.vgSearchContainer)).contains("keep"));
    }

    @Test
    public void anEmptyKeywordIsNeitherSearchedNorKept() {
        SearchActivity screen = openSearch();
        String history = UserSettings.Companion.getSearchKeyword();
        // Three spaces count as an empty keyword.
        search(screen, "   ");

        // No SearchResultFragment2 was added, and the kept history still equals the string read
        // before the search.
        assertNull(screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchResultFragment2).findFirst().orElse(null));
        assertEquals(history, UserSettings.Companion.getSearchKeyword());
    }

    @Test
    public void aSuggestedTagOpensTheListOfItsBooks() {
        SearchActivity screen = openSearch();
        ((EditText) screen.findViewById(R.id.edtKeywordFilter)).setText("Adventure");
        // No Enter is sent: suggestions come from the typed text once the clock has moved 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView suggestions = screen.findViewById(R.id.searchRecyclerView);
        waitUntil(() -> Screen.rowWith(suggestions, "Adventure") != null);
        TapTimer.setLastTapTime(0);
        Screen.rowWith(suggestions, "Adventure").performClick();

        // Tapping the tag adds a fragment tagged BooklistFragment to SearchActivity's own manager
        // rather than starting an activity.
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("BooklistFragment") != null);
        View list = screen.getSupportFragmentManager().findFragmentByTag("BooklistFragment").requireView();
        RecyclerView books = list.findViewById(R.id.recyclerBooklist);
        waitUntil(() -> Screen.column(books, R.id.tvBookNameBooklist).size() == 2);
        assertEquals(Arrays.asList("Sky Harbor", "Lantern Road"), Screen.column(books, R.id.tvBookNameBooklist));
        // A book's authors are joined by a slash, as the second row shows.
        assertEquals(Arrays.asList("Mira Holt", "Mira Holt/Jon Pike"), Screen.column(books, R.id.tvAuthorBooklist));
        assertEquals("# Adventure", ((TextView) list.findViewById(R.id.titleView)).getText().toString());
    }
}
