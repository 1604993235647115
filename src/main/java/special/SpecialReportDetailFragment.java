/*
 * Shows special report type 4 as a horizontal topic list above an article list, with an empty
 * layout when the count is zero. onCreateView inflates the layout, sets the report type on the
 * lazily resolved view model and builds both lists with their adapters. initViews observes topics,
 * articles and count, feeding each into the matching adapter or the empty layout. Picking a topic
 * passes it to the view model and shows loading, which every new article list dismisses. Views
 * looked up by id stay in findViewCache until the view is destroyed.
 */
package special;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.network.callback.CreatorViewModelFactory;
import app.settings.ArticleNavigation;
import app.settings.FlagStore;

import com.melvitix.ccc.utilties.custom.EvenGridItemDecoration;

import decoration.SpacingItemDecoration;

import ids.ViewIds;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import report.SpecialReportViewModel;

public final class SpecialReportDetailFragment extends BaseFragment {
    /**
     * Set in onCreateView; getRootView throws if it is read before then.
     */
    public View rootView;
    private TopicTypeAdapter bookAdapter;
    private ArticleListAdapter userAdapter;
    /**
     * Holds views found by id until onDestroyView clears them, so views from a destroyed hierarchy
     * are not handed out.
     */
    public Map<Integer, View> findViewCache = new LinkedHashMap<>();
    private final Lazy<SpecialReportViewModel> viewModel;

    static {
        new Companion(null);
    }

    public SpecialReportDetailFragment() {
        final class ViewModelInitializer extends Lambda<SpecialReportViewModel> implements Function0<SpecialReportViewModel> {
            @Override
            public final SpecialReportViewModel invoke() {
                SpecialReportDetailFragment fragment = SpecialReportDetailFragment.this;
                DetailViewModelFactory factory = DetailViewModelFactory.INSTANCE;
                // The provider is scoped to this fragment, so it returns the view model already
                // stored for it and only otherwise builds one through DetailViewModelFactory.
                return factory == null
                        ? new ViewModelProvider(fragment).get(SpecialReportViewModel.class)
                        : new ViewModelProvider(fragment, new CreatorViewModelFactory(factory)).get(SpecialReportViewModel.class);
            }

            ViewModelInitializer() {
                super(0);
            }
        }
        // Nothing is resolved until getViewModel is first called, which onCreateView does.
        viewModel = LazyKt.lazy(new ViewModelInitializer());
    }

    public static final SpecialReportViewModel accessViewModel(SpecialReportDetailFragment fragment) {
        return fragment.getViewModel();
    }

    private final SpecialReportViewModel getViewModel() {
        return viewModel.getValue();
    }

    /**
     * Skips the update while the adapter is still null, that is, before setupViews has run.
     */
    private static final void onTopicsChanged(SpecialReportDetailFragment fragment, List list) {
        TopicTypeAdapter adapter = fragment.bookAdapter;
        if (adapter != null) {
            Context context = fragment.requireContext();
            adapter.updateTopics(list, context);
        }
    }

    /**
     * Loading is dismissed on every new article list, even when no adapter exists yet, so each
     * showLoading ends with the next list that arrives.
     */
    private static final void onArticlesChanged(SpecialReportDetailFragment fragment, PagedList pagedList) {
        PagedListAdapter adapter = fragment.userAdapter;
        if (adapter != null) {
            adapter.submitList(pagedList);
        }
        fragment.dismissLoading();
    }

    /**
     * Only a count of exactly 0 shows the empty layout; 5 or null hides it.
     */
    private static final void onCountChanged(SpecialReportDetailFragment fragment, Integer count) {
        fragment.setEmptyVisible(count != null && count.intValue() == 0);
    }

    private final void setupViews() {
        // Shown before the lists exist and kept until the first article list reaches
        // onArticlesChanged.
        showLoading();
        View view = getRootView();
        // Looks the list up through the root view rather than findViewCached, because getView() is
        // still null while onCreateView runs.
        RecyclerView bookList = (RecyclerView) view.findViewById(ViewIds.topicList);
        TopicTypeAdapter topicAdapter = new TopicTypeAdapter();
        bookAdapter = topicAdapter;
        topicAdapter.setListener(new TopicTypeAdapter.OnTopicSelectedListener() {
            @Override
            public void onTopicSelected(int topic) {
                SpecialReportDetailFragment.accessViewModel(SpecialReportDetailFragment.this).selectTopic(topic);
                // Loading shows again while articles for the new topic are fetched; the next list
                // dismisses it.
                SpecialReportDetailFragment.this.showLoading();
            }
        });
        bookList.setAdapter(topicAdapter);
        bookList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));

        RecyclerView userList = (RecyclerView) view.findViewById(ViewIds.articleList);
        ArticleListAdapter articleAdapter = new ArticleListAdapter();
        userAdapter = articleAdapter;
        articleAdapter.setListener(new ArticleListAdapter.OnArticleClickListener() {
            @Override
            public void onArticleClicked(int article) {
                ArticleNavigation.openArticleFromFragment(SpecialReportDetailFragment.this, article);
            }
        });
        userList.setAdapter(articleAdapter);

        // An enabled flag gives a two-column grid with separate horizontal and vertical spacing;
        // otherwise the articles get a vertical list with the same spacing on both axes.
        boolean isTablet = FlagStore.INSTANCE.isEnabled();
        if (isTablet) {
            userList.setLayoutManager(new GridLayoutManager(requireContext(), 2));
            // getDimension yields pixels as a float and the cast truncates them, so 12.75 becomes
            // 12.
            int spaceForHorizontalSpacing = (int) userList.getContext().getResources()
                    .getDimension(com.melvitix.ccc.R.dimen.article_special_report_horizontal_spacing_tablet);
            int spaceForVerticalSpacing = (int) userList.getContext().getResources()
                    .getDimension(com.melvitix.ccc.R.dimen.article_special_report_vertical_spacing_tablet);
            userList.addItemDecoration(new EvenGridItemDecoration(0, spaceForVerticalSpacing, 0, 0,
                    spaceForHorizontalSpacing, spaceForVerticalSpacing, 2, 0, 141, null));
        } else if (!isTablet) {
            userList.setLayoutManager(new LinearLayoutManager(requireContext()));
            int spaceSize = (int) userList.getContext().getResources()
                    .getDimension(com.melvitix.ccc.R.dimen.article_special_report_spacing);
            userList.addItemDecoration(new SpacingItemDecoration(spaceSize, spaceSize));
        }
    }

    private final void setEmptyVisible(boolean visible) {
        if (visible) {
            ((ConstraintLayout) findViewCached(ViewIds.emptyLayout)).setVisibility(View.VISIBLE);
        } else {
            ((ConstraintLayout) findViewCached(ViewIds.emptyLayout)).setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.melvitix.ccc.R.layout.fragment_article_special_report, container, false);
        setRootView(view);
        // The type is set before the lists are built; this fragment asks for type 4, and
        // SpecialReportFragment asks for 3.
        getViewModel().setReportType(4);
        setupViews();
        return getRootView();
    }

    @Override
    public void initViews() {
        super.initViews();
        SpecialReportDetailFragment fragment = this;
        // The observers are bound to the view lifecycle, so they are removed when the view is
        // destroyed.
        getViewModel().getTopics().observe(getViewLifecycleOwner(), list -> onTopicsChanged(fragment, list));
        getViewModel().getArticles().observe(getViewLifecycleOwner(), pagedList -> onArticlesChanged(fragment, pagedList));
        getViewModel().getCount().observe(getViewLifecycleOwner(), count -> onCountChanged(fragment, count));
    }

    public final View getRootView() {
        View rootView = this.rootView;
        if (rootView != null) {
            return rootView;
        }
        // This call throws when rootView is unset, so the null return is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("rootView");
        return null;
    }

    public final void setRootView(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here keeps views from the old hierarchy out of the cache once a new view is
        // created.
        clearFindViewCache();
    }

    public void clearFindViewCache() {
        findViewCache.clear();
    }

    /**
     * Returns a cached view when there is one, otherwise looks it up in getView(). Only found
     * views are cached, so a miss returns null and is looked up again on the next call.
     */
    public View findViewCached(int id) {
        Map<Integer, View> cache = this.findViewCache;
        View view = cache.get(id);
        if (view == null) {
            View fragmentView = getView();
            if (fragmentView != null) {
                view = fragmentView.findViewById(id);
                if (view != null) {
                    cache.put(id, view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
