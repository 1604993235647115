/*
 * Supplies a ViewPager2 with one page per entry in the given tab list, creating the fragment type
 * that matches each tab's SearchTab value.
 */
package app.search;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.base.BaseFragment;

import com.melvitix.ccc.view.search.SearchTab;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;

public final class SearchPagerAdapter extends FragmentStateAdapter {

    private final List<SearchTab> tabList;

    public SearchPagerAdapter(FragmentActivity activity, List<? extends SearchTab> tabList) {
        super(activity);
        // Keeps the caller's list without copying it, so later changes to that list change the
        // page count the pager sees.
        this.tabList = (List<SearchTab>) tabList;
    }

    @Override
    public int getItemCount() {
        return tabList.size();
    }

    /**
     * Called by FragmentStateAdapter when a page needs a fragment; each call returns a new
     * fragment instance.
     */
    @Override
    public Fragment createFragment(int position) {
        // position must lie in 0..size-1, otherwise List.get throws.
        SearchTab tab = tabList.get(position);
        BaseFragment fragment;
        // A null entry in the list makes this switch throw NullPointerException before any case
        // runs.
        switch (tab) {
            case BOOK:
                fragment = new SearchResultFragment();
                break;
            case ARTICLE:
                fragment = new SearchResultFragment4();
                break;
            case ANNOUNCEMENT:
                fragment = new SearchResultFragment3();
                break;
            default:
                // Reached for any SearchTab value other than the three handled cases.
                throw new NoWhenBranchMatchedException();
        }
        return fragment;
    }
}
