/*
 * Builds a search screen with one pager page per SearchTab and a tab strip kept in sync with the
 * pager. onCreateView inflates the layout, stores it as the root view and then sets up the pager,
 * which finds its views through that root. The pager gets a SearchPagerAdapter over all tab
 * values, TabLayoutMediator links it to the TabLayout using each tab's title resource, and the
 * "category" argument picks which tab starts selected. A lazily built provider can fetch the
 * hosting activity's SearchViewModel when first used.
 */
package app.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.melvitix.ccc.R;
import com.melvitix.ccc.view.search.SearchTab;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.LazyKt;

import app.base.BaseActivity;
import app.base.BaseFragment;
import app.res.ViewIds;

import search.SearchViewModel;

public final class SearchResultFragment2 extends BaseFragment {

    // === Fields ===
    public View rootView;
    /**
     * Cleared in clearViewCache, which onDestroyView calls.
     */
    public Map<Integer, View> _cache = new LinkedHashMap<>();

    /**
     * Every SearchTab value in declaration order; page positions, tab titles and the fixed indices
     * used to preselect a tab all follow this order.
     */
    private List<? extends SearchTab> tabs = kotlin.collections.ArraysKt.toList(SearchTab.values());

    /**
     * requireActivity throws when the fragment is not attached, so this must only run while it is.
     * The cast throws if the activity is not a BaseActivity. The result is null when the
     * activity's view model is not a SearchViewModel.
     */
    private final kotlin.Lazy bookListProvider = LazyKt.lazy(() -> {
        ViewModel viewModel = ((BaseActivity) requireActivity()).getViewModel();
        return viewModel instanceof SearchViewModel ? (SearchViewModel) viewModel : null;
    });

    // === Fragment Lifecycle ===
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        // Must run before setupViews, because setupViewPager reads every view through getRootView
        // and would fail on a null root.
        setRootView(view);
        setupViews();
        return getRootView();
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass tears down the view, so the map is emptied for each destroyed
        // view.
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        _cache.clear();
    }

    public final View getRootView() {
        return rootView;
    }

    public final void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public final List<SearchTab> getTabs() {
        return (List<SearchTab>) tabs;
    }

    // === Setup ===
    private final void setupViews() {
        setupViewPager();
    }

    private final void setupViewPager() {
        ViewPager2 pager = (ViewPager2) getRootView().findViewById(ViewIds.searchPager);
        // Keeps one page on each side of the current one alive.
        pager.setOffscreenPageLimit(1);
        FragmentActivity activity = requireActivity();
        // The adapter is bound to the activity's fragment manager and lifecycle, not this
        // fragment's.
        pager.setAdapter(new SearchPagerAdapter(activity, getTabs()));

        // The pager's adapter is set before attach, which TabLayoutMediator requires; titles come
        // from each tab's title resource.
        new TabLayoutMediator(
                (TabLayout) getRootView().findViewById(ViewIds.searchTabs),
                (ViewPager2) getRootView().findViewById(ViewIds.searchPager),
                (tab, position) -> tab.setText(getString(tabs.get(position).getTitleRes()))
        ).attach();

        // 根據傳入的 category 自動選取 Tab
        Bundle arguments = getArguments();
        // A missing arguments bundle or missing key both give null, which falls to the default
        // tab.
        String categoryName = arguments == null ? null : arguments.getString("category");
        int tabIndex;
        // "specialTopic" selects index 1, "announcement" index 2, and any other value, null
        // included, index 0; getTabAt returns null if the index is not below the tab count, so
        // this relies on at least three tabs.
        if ("specialTopic".equals(categoryName)) {
            tabIndex = 1;
        } else if ("announcement".equals(categoryName)) {
            tabIndex = 2;
        } else {
            tabIndex = 0;
        }
        ((TabLayout) getRootView().findViewById(ViewIds.searchTabs)).getTabAt(tabIndex).select();
    }
}
