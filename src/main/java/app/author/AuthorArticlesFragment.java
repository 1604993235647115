/*
 * Shows a paged list of articles in a RecyclerView with a total count above it. onCreateView
 * inflates the layout, stores it as the root view, builds the adapter and layout manager, then
 * sets the click listener. initViews observes the article pages and the total count from an
 * ArticleViewModel taken from the hosting activity's store, so other fragments of that activity
 * get the same instance. Article taps go to ArticleNavigation, and star taps reach the view model
 * only after a login check.
 */
package app.author;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelStore;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.ui.AllArticlesAdapter;
import app.base.BaseFragment;
import app.settings.AppUtilsKt;
import app.settings.ArticleNavigation;
import app.settings.FlagStore;

import article.repository.ArticleViewModel;

import com.melvitix.ccc.R;
import com.melvitix.ccc.utilties.custom.GridOffsetItemDecoration;
import com.melvitix.ccc.utilties.custom.HeaderFooterItemDecoration;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import res.ViewIds;

public final class AuthorArticlesFragment extends BaseFragment {

    /**
     * Per-view map, emptied by clearViewCache whenever the view is destroyed.
     */
    public Map<Integer, View> viewCache23 = new LinkedHashMap<>();
    private AllArticlesAdapter adapter;
    /**
     * Built on first getValue(); both the store and the factory come from requireActivity(), so
     * the first getViewModel() call must happen while the fragment is attached, or
     * requireActivity() throws IllegalStateException.
     */
    private final Lazy viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ArticleViewModel.class), () -> {
        ComponentActivity activity = this.requireActivity();
        ViewModelStore store = activity.getViewModelStore();
        return store;
    }, () -> {
        ComponentActivity activity = this.requireActivity();
        return activity.getDefaultViewModelProviderFactory();
    });
    /**
     * Set in onCreateView and read through getRootView, which throws while it is still null.
     */
    public View rootView;

    /**
     * Needs rootView, so it must run after setRootView. The flag is read once per view creation,
     * so changing it only affects views inflated afterwards.
     */
    private final void setupRecycler() {
        View root = this.getRootView();
        this.adapter = new AllArticlesAdapter(requireContext());
        RecyclerView recyclerView = (root.findViewById(ViewIds.rvArticles));
        recyclerView.setAdapter(this.adapter);
        // Two-column grid when the flag is set, single-column list otherwise
        boolean isVertical = FlagStore.INSTANCE.isEnabled();
        RecyclerView list;
        if (isVertical) {
            list = recyclerView;
            list.setLayoutManager(new GridLayoutManager(requireContext(), 2));
            int gapVertical = (int)list.getResources().getDimension(R.dimen.booklist_item_pad_vertical_spacing);
            int gapHorizontal = (int)list.getResources().getDimension(R.dimen.booklist_item_pad_horizontal_spacing);
            // A decoration is added once per call, and each call works on a freshly inflated
            // RecyclerView, so decorations do not pile up.
            recyclerView.addItemDecoration(new GridOffsetItemDecoration(0, gapVertical, 0, 0, gapHorizontal, gapVertical, 2, 0, 128, null));
        } else if (!isVertical) {
            list = recyclerView;
            list.setLayoutManager(new LinearLayoutManager(requireContext()));
            int gap = (int)list.getResources().getDimension(R.dimen.booklist_item_spacing);
            recyclerView.addItemDecoration(new HeaderFooterItemDecoration(gap, 0, 0, 0, 0, 0, 0, 124, null));
        }

    }

    /**
     * Must run after setupRecycler; with a null adapter no listener is set and taps do nothing.
     */
    private final void setupListener() {
        AllArticlesAdapter it = this.adapter;
        if (it != null) {
            it.setListener(new AllArticlesAdapter.OnAllArticlesListener() {
                public void onArticleClicked(int aid) {
                    ArticleNavigation.openArticleFromFragment(AuthorArticlesFragment.this, aid);
                }

                // Returns whatever checkLoginAndRun returns; the collection change runs only
                // inside its callback.
                public boolean onStarToggled(int aid, boolean collected) {
                    return AppUtilsKt.checkLoginAndRun(AuthorArticlesFragment.this.requireActivity(), () -> {
                        setItemChecked(aid, collected);
                        return Unit.INSTANCE;
                    });
                }
            });
        }

    }

    /**
     * Sends the opposite of the state passed in: collected=false gives collectArticle(id, 1), and
     * collected=true gives collectArticle(id, 0).
     */
    private final void setItemChecked(int articleId, boolean check) {
        this.getViewModel().collectArticle(articleId, !check ? 1 : 0);
    }

    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    public void clearViewCache() {
        this.viewCache23.clear();
    }

    private final ArticleViewModel getViewModel() {
        return (ArticleViewModel)this.viewModelLazy.getValue();
    }

    /**
     * Static so the observer lambda calls it with the fragment; a page list arriving before the
     * adapter exists is dropped.
     */
    private static final void onArticlesChanged(AuthorArticlesFragment fragment, PagedList items) {
        AllArticlesAdapter it = fragment.adapter;
        if (it != null) {
            it.submitList(items);
        }

    }

    /**
     * Looks the TextView up on every update and formats the count into the author_total_articles
     * string.
     */
    private static final void onTotalCountChanged(AuthorArticlesFragment fragment, Integer count) {
        TextView totalView = (TextView)fragment.getRootView().findViewById(ViewIds.tvTotalArticles);
        String text = fragment.getString(R.string.author_total_articles, count);
        totalView.setText((CharSequence)text);
    }

    /**
     * The order is required: setupRecycler reads the root view, and setupListener needs the
     * adapter that setupRecycler creates.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_author_articles, viewGroup, false);
        this.setRootView(view);
        this.setupRecycler();
        this.setupListener();
        return this.getRootView();
    }

    /**
     * Both observers use the view lifecycle owner, so they stop at onDestroyView and each new view
     * registers its own. getViewLifecycleOwner throws if no view exists yet.
     */
    public void initViews() {
        this.getViewModel().getArticles().observe(this.getViewLifecycleOwner(), (it) -> {
            onArticlesChanged(this, (PagedList)it);
        });
        this.getViewModel().getTotalCount().observe(this.getViewLifecycleOwner(), (it) -> {
            onTotalCountChanged(this, (Integer)it);
        });
    }

    /**
     * Throws UninitializedPropertyAccessException when read before onCreateView has stored a view.
     */
    public final View getRootView() {
        View view = this.rootView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
        }

        return view;
    }

    public final void setRootView(View view) {
        this.rootView = view;
    }
}
