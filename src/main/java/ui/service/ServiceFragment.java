/*
 * Shows a titled list of articles handed in through the fragment arguments, with a back button.
 * onCreateView inflates the layout, keeps the root view, whitens the status bar and attaches an
 * empty ArticleAdapter to the RecyclerView. onActivityCreated then reads the "title" and
 * "artitles" arguments, parses the JSON into Articles with Gson, and fills the title and the
 * adapter. The getters throw if rootView or mArticleAdapter is read before onCreateView has set
 * them, so that order of calls must hold.
 */
package ui.service;

import app.about.ArticleAdapter;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melvitix.ccc.R;
import com.melvitix.ccc.fake_data.Articles;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import res.ViewIds;

import app.settings.ClickGuard;

public final class ServiceFragment extends Fragment {

    /**
     * Set in setupRecyclerView and filled later in onActivityCreated, so swapping in a new
     * instance afterwards would leave the RecyclerView on the old adapter.
     */
    public ArticleAdapter mArticleAdapter;
    public View rootView;
    /**
     * Emptied in onDestroyView through clearFindViewByIdCache.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * Runs only from onActivityCreated, once the view exists, so the listener is attached once per view.
     */
    private final void setupBackButton() {
        ImageView imgBack = getRootView().findViewById(ViewIds.imgBackService);
        Intrinsics.checkNotNullExpressionValue(imgBack, "rootView.imgBackService");
        // Zero-argument function object: super(0) sets the arity to match Function0.
        final class OnBackClick extends Lambda<Unit> implements Function0<Unit> {
            OnBackClick() {
                super(0);
            }

            public final void goBack() {
                ComponentActivity componentActivity = ServiceFragment.this.getActivity();
                // getActivity is null once the fragment is detached, and then a click does
                // nothing.
                if (componentActivity != null) {
                    componentActivity.onBackPressed();
                }
            }

            @Override
            public Unit invoke() {
                goBack();
                return Unit.INSTANCE;
            }
        }
        ClickGuard.setGuardedClickListener(imgBack, new OnBackClick());
    }

    private final void setupRecyclerView() {
        setupStatusBar();
        // A fresh adapter for each created view starts empty until onActivityCreated hands it the
        // parsed list.
        setArticleAdapter(new ArticleAdapter());
        ((RecyclerView) getRootView().findViewById(ViewIds.rvArticles)).setAdapter(getArticleAdapter());
        ((RecyclerView) getRootView().findViewById(ViewIds.rvArticles)).setLayoutManager(new LinearLayoutManager(requireContext()));
    }

    // White status bar with dark icons
    private final void setupStatusBar() {
        Window win = requireActivity().getWindow();
        Intrinsics.checkNotNull(win);
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The light-status-bar flag exists only from API 23; on older devices only the white
        // colour below applies.
        if (Build.VERSION.SDK_INT >= 23) {
            win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The status bar colour only takes effect while the window draws system bar backgrounds,
        // so this flag is added before the colour is set.
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.setStatusBarColor(Color.WHITE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.fragment_service, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou…ervice, container, false)");
        setRootView(inflate);
        setupRecyclerView();
        return getRootView();
    }

    /**
     * Throws Kotlin's UninitializedPropertyAccessException when read before setupRecyclerView has
     * run.
     */
    public final ArticleAdapter getArticleAdapter() {
        ArticleAdapter articleAdapter = this.mArticleAdapter;
        if (articleAdapter != null) {
            return articleAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mArticleAdapter");
        return null;
    }

    /**
     * Throws the same way if read before onCreateView has stored the inflated view.
     */
    public final View getRootView() {
        View view = this.rootView;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rootView");
        return null;
    }

    public final void setArticleAdapter(ArticleAdapter articleAdapter) {
        Intrinsics.checkNotNullParameter(articleAdapter, "<set-?>");
        this.mArticleAdapter = articleAdapter;
    }

    public final void setRootView(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.rootView = view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // requireArguments throws IllegalStateException when the fragment has no arguments bundle;
        // a missing title key yields null, which TextView shows as empty text.
        String title = requireArguments().getString("title");
        String articlesJson = requireArguments().getString("artitles");
        // If "artitles" is absent, Gson returns null for the null string and the check on the next
        // line throws NullPointerException.
        Articles list = new Gson().fromJson(articlesJson, Articles.class);
        Intrinsics.checkNotNullExpressionValue(list, "requireArguments().getSt\u2026es::class.java)\n        }");
        ((TextView) getRootView().findViewById(ViewIds.tvTitleService)).setText(title);
        getArticleAdapter().updateArticles(list.getList());
        setupBackButton();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewByIdCache();
    }

    /**
     * Only the map is cleared; rootView and mArticleAdapter keep their references until the next
     * onCreateView replaces them.
     */
    public void clearFindViewByIdCache() {
        viewCache.clear();
    }

}
