/*
 * Builds an author screen's pager pages, one fragment per tab in the given list, in list order.
 * FragmentStateAdapter calls getItemCount for the page count and calls createFragment each time a
 * page must be made, and each call returns a new fragment chosen by the tab value.
 */
package app.article.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import app.author.AuthorArticlesFragment;
import app.author.AuthorBooksFragment;
import app.author.AuthorTab;
import app.base.BaseFragment;

public final class TabFragmentAdapter extends FragmentStateAdapter {

    private final List<AuthorTab> tabs;

    public TabFragmentAdapter(@NonNull FragmentActivity activity, @NonNull List<? extends AuthorTab> tabList) {
        super(activity);
        // The list is kept as passed, not copied, and its order sets the page order.
        tabs = (List<AuthorTab>) tabList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        AuthorTab tab = tabs.get(position);
        BaseFragment fragment = null;
        switch (tab) {
            case BOOKS:
                fragment = new AuthorBooksFragment();
                break;
            case ARTICLES: {
                fragment = new AuthorArticlesFragment();
                break;
            }
            // Any tab value other than BOOKS or ARTICLES throws here instead of returning no
            // fragment.
            default:
                throw new NoWhenBranchMatchedException();
        }
        return fragment;
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }
}
