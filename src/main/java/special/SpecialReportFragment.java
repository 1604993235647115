/*
 * Shows special report type 3 as a horizontal topic list above an article list, with an empty
 * layout when the count is zero. onCreateView inflates the layout, sets the report type on the
 * lazily resolved view model and builds both lists with their adapters. initViews observes topics,
 * articles and count, feeding each into the matching adapter or the empty layout. Unlike the
 * detail screen, it shows no loading indicator while topics change. Views looked up by id stay in
 * findViewCache until the view is destroyed.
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

// Class responsible for showing articles
public final class SpecialReportFragment extends BaseFragment {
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

    public SpecialReportFragment() {
        final class ViewModelInitializer extends Lambda<SpecialReportViewModel> implements Function0<SpecialReportViewModel> {
            @Override
            public final SpecialReportViewModel invoke() {
                SpecialReportFragment fragment = SpecialReportFragment.this;
                DonateViewModelFactory factory = DonateViewModelFactory.INSTANCE;
                // The provider is scoped to this fragment, so it returns the view model already
                // stored for it and only otherwise builds one through DonateViewModelFactory.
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

    public static final SpecialReportViewModel accessViewModel(SpecialReportFragment fragment) {
        return fragment.getViewModel();
    }

    private final SpecialReportViewModel getViewModel() {
        return viewModel.getValue();
    }

    /**
     * Skips the update while the adapter is still null, that is, before setupViews has run.
     */
    private static final void onTopicsChanged(SpecialReportFragment fragment, List list) {
        TopicTypeAdapter adapter = fragment.bookAdapter;
        if (adapter != null) {
            Context context = fragment.requireContext();
            adapter.updateTopics(list, context);
        }
    }

    /**
     * A list that arrives before setupViews has created the adapter is dropped, not queued.
     */
    private static final void onArticlesChanged(SpecialReportFragment fragment, PagedList pagedList) {
        PagedListAdapter adapter = fragment.userAdapter;
        if (adapter != null) {
            adapter.submitList(pagedList);
        }
    }

    /**
     * Only a count of exactly 0 shows the empty layout; 5 or null hides it.
     */
    private static final void onCountChanged(SpecialReportFragment fragment, Integer count) {
        fragment.setEmptyVisible(count != null && count.intValue() == 0);
    }

    private final void setupViews() {
        View view = getRootView();
        // Looks the list up through the root view rather than findViewCached, because getView() is
        // still null while onCreateView runs.
        RecyclerView bookList = (RecyclerView) view.findViewById(ViewIds.topicList);
        TopicTypeAdapter topicAdapter = new TopicTypeAdapter();
        bookAdapter = topicAdapter;
        topicAdapter.setListener(new TopicTypeAdapter.OnTopicSelectedListener() {
            @Override
            public void onTopicSelected(int topic) {
                // The view model receives the topic; the article list it then publishes reaches
                // the adapter through the observer set up in initViews.
                SpecialReportFragment.accessViewModel(SpecialReportFragment.this).selectTopic(topic);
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
                ArticleNavigation.openArticleFromFragment(SpecialReportFragment.this, article);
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
        // The type is set before the lists are built; this fragment asks for type 3, and
        // SpecialReportDetailFragment asks for 4.
        getViewModel().setReportType(3);
        setupViews();
        return getRootView();
    }

    @Override
    public void initViews() {
        super.initViews();
        SpecialReportFragment fragment = this;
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
