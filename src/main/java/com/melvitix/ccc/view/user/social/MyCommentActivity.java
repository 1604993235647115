/*
 * Shows the user's own comments in a paged list with two tabs, one for comments on books and one
 * for comments on articles. onCreate builds the tabs, the list, the status bar and the back
 * button. Selecting a tab calls observeCommentData or observeArticleData. Each starts a load in
 * the shared CommentViewModel and moves one comment observer and one total observer onto the
 * matching LiveData pair. The comment observer feeds pages into the adapter, and the total
 * observer toggles the empty-state layout and dismisses the loading indicator. Tapping an item
 * opens a book screen or an article.
 */
package com.melvitix.ccc.view.user.social;

import app.base.BaseActivity;
import app.network.callback.CreatorViewModelFactory;
import comment.CommentViewModel;
import app.settings.ArticleNavigation;
import app.settings.ClickGuard;
import app.settings.FlagStore;
import app.userfeed.UserCommentAdapter;
import views.ViewIds;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.ICommendData;
import com.melvitix.ccc.utilties.custom.HeaderFooterItemDecoration;
import com.melvitix.ccc.view.book.BookActivity;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MyCommentActivity extends BaseActivity {

    /**
     * Views already found by id, filled on demand by getCachedView; a lookup that finds nothing is
     * not stored.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Set once in setupRecyclerView and read through getMyCommentAdapter, which throws while this
     * is still unset.
     */
    public UserCommentAdapter myCommentAdapter;
    private final Lazy viewModel$delegate;
    /**
     * Created lazily and then reused, so the same Observer instance goes to observe and to
     * removeObserver; LiveData matches observers by identity, so a fresh lambda on each call would
     * not be detached.
     */
    private final Lazy commentObserver$delegate;
    private final Lazy emptyObserver$delegate;

    public MyCommentActivity() {
        Lazy viewModel$delegate;
        Lazy commentObserver$delegate;
        Lazy emptyObserver$delegate;
        // Builds the view model through CreatorViewModelFactory with MyCommentViewModelCreator, so
        // it gets a CommentRepository; the provider scoped to this activity and the lazy delegate
        // both hand back the same instance on later reads.
        viewModel$delegate = LazyKt.lazy(() -> {
            MyCommentViewModelCreator creator = MyCommentViewModelCreator.INSTANCE;
            return creator == null ? new ViewModelProvider(this).get(CommentViewModel.class)
                    : new ViewModelProvider(this, new CreatorViewModelFactory(creator)).get(CommentViewModel.class);
        });
        this.viewModel$delegate = viewModel$delegate;
        // Hands each new PagedList, from either the book source or the article source, to the list
        // adapter.
        commentObserver$delegate = LazyKt.lazy(() -> (Observer<PagedList<ICommendData>>) pagedList ->
                getMyCommentAdapter().submitList(pagedList));
        this.commentObserver$delegate = commentObserver$delegate;
        // shows the empty-state layout only when the total count is exactly 0
        emptyObserver$delegate = LazyKt.lazy(() -> (Observer<Integer>) count -> {
            // A null count is treated like a non-zero one: 0 shows the layout, while 5 or null
            // hides it.
            if (count == null || count.intValue() != 0) {
                ((ConstraintLayout) getCachedView(ViewIds.emptyMyCommentLayout)).setVisibility(View.GONE);
            } else {
                ((ConstraintLayout) getCachedView(ViewIds.emptyMyCommentLayout)).setVisibility(View.VISIBLE);
            }
            // Runs on every total update, so it closes the loading indicator that the last observe
            // call opened, whether or not the list is empty.
            dismissLoading();
        });
        this.emptyObserver$delegate = emptyObserver$delegate;
    }

    /**
     * Tabs are added and the first one selected here, before setupBackButton attaches the tab
     * listener, so this first selection starts no load; the first load comes from
     * observeCommentData in initData.
     */
    private final void setupRecyclerView() {
        setupTabs();
        setupStatusBar();
        UserCommentAdapter adapter = new UserCommentAdapter(this);
        adapter.setItemCheckListener(new UserCommentAdapter.OnItemCheckListener() {
            @Override
            public void onBookClick(int bookId) {
                MyCommentActivity.onBookClicked(MyCommentActivity.this, bookId);
            }

            @Override
            public void onTopicClick(int articleId) {
                ArticleNavigation.openArticle(MyCommentActivity.this, articleId);
            }
        });
        setMyCommentAdapter(adapter);
        ((RecyclerView) this.getCachedView(ViewIds.rvMyComment)).setAdapter(getMyCommentAdapter());
        // Zero remove and change durations make rows update at once, without the default
        // animations, when a new page list arrives.
        RecyclerView.ItemAnimator itemAnimator = ((RecyclerView) this.getCachedView(ViewIds.rvMyComment)).getItemAnimator();
        RecyclerView recyclerView = ((RecyclerView) this.getCachedView(ViewIds.rvMyComment));
        if (itemAnimator != null) {
            itemAnimator.setRemoveDuration(0L);
        }

        if (itemAnimator != null) {
            itemAnimator.setChangeDuration(0L);
        }

        recyclerView.setItemAnimator(itemAnimator);
        ((RecyclerView) this.getCachedView(ViewIds.rvMyComment)).setLayoutManager(new LinearLayoutManager(this));
        // The flag picks the tablet or the mobile horizontal spacing resource; both branches add
        // the same decoration with that spacing on both sides.
        boolean isEnabled = FlagStore.INSTANCE.isEnabled();
        if (isEnabled) {
            int horiSpacing = (int) this.getResources().getDimension(R.dimen.bookshelf_tablet_horiz_spacing);
            ((RecyclerView) this.getCachedView(ViewIds.rvMyComment)).addItemDecoration(new HeaderFooterItemDecoration(horiSpacing, horiSpacing, 0, 0, 0, 0, 0, 124, null));
        } else {
            if (!isEnabled) {
                int horiSpacing = (int) this.getResources().getDimension(R.dimen.bookshelf_mobile_horiz_spacing);
                ((RecyclerView) this.getCachedView(ViewIds.rvMyComment)).addItemDecoration(new HeaderFooterItemDecoration(horiSpacing, horiSpacing, 0, 0, 0, 0, 0, 124, null));
            }

        }
    }

    private final void setupBackButton() {
        ImageView imgBackMyComment = (ImageView) this.getCachedView(ViewIds.imgBackMyComment);
        MyCommentActivity.BackButtonClick backButtonClick = new MyCommentActivity.BackButtonClick();
        ClickGuard.setGuardedClickListener(imgBackMyComment, backButtonClick);
        ((TabLayout) this.getCachedView(ViewIds.tabMyComment)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Intrinsics.checkNotNull(tab);
                switch (tab.getPosition()) {
                    case 0:
                        MyCommentActivity.this.observeCommentData();
                        break;
                    case 1:
                        MyCommentActivity.this.observeArticleData();
                        break;
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Turns off the translucent status bar and paints it white, and on API 23 and later asks for
     * dark status-bar icons.
     */
    private final void setupStatusBar() {
        Window window = this.getWindow();
        Intrinsics.checkNotNull(window);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= 23) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // setStatusBarColor only takes effect while the window draws the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
    }

    private final void setupTabs() {
        ((TabLayout) this.getCachedView(ViewIds.tabMyComment)).addTab(((TabLayout) this.getCachedView(ViewIds.tabMyComment)).newTab().setText(R.string.book));
        ((TabLayout) this.getCachedView(ViewIds.tabMyComment)).addTab(((TabLayout) this.getCachedView(ViewIds.tabMyComment)).newTab().setText(R.string.article));
        TabLayout.Tab firstTab = ((TabLayout) this.getCachedView(ViewIds.tabMyComment)).getTabAt(0);
        Intrinsics.checkNotNull(firstTab);
        firstTab.select();
    }

    /**
     * Starts BookActivity with the id under the book_id extra.
     */
    private final void openBook(int bookId) {
        Intent intent = new Intent(this, BookActivity.class);
        intent.putExtra("book_id", bookId);
        this.startActivity(intent);
    }

    /**
     * Returns null when the id is not in the current layout, for example before setContentView;
     * callers cast the result and use it directly, so they must run after the layout is set.
     */
    public View getCachedView(int id) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            if (view != null) {
                cache.put(id, view);
            }
        }

        return view;
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void initData() {
        super.initData();
        this.observeCommentData();
    }

    /**
     * Switches to book comments. It starts the load, detaches the shared observers from the
     * article and general sources, then attaches them to the book sources. Detaching first keeps a
     * late update from the other tab from overwriting the list or the empty state.
     */
    public final void observeCommentData() {
        this.showLoading();
        this.getCommentViewModel().loadBookComments(null, null);
        this.getCommentViewModel().getArticleComments().removeObserver(this.getCommentObserver());
        this.getCommentViewModel().getArticleCommentTotal().removeObserver(this.getEmptyObserver());
        this.getCommentViewModel().getComments().removeObserver(this.getCommentObserver());
        this.getCommentViewModel().getCommentTotal().removeObserver(this.getEmptyObserver());
        this.getCommentViewModel().getBookComments().observe(this, this.getCommentObserver());
        this.getCommentViewModel().getBookCommentTotal().observe(this, this.getEmptyObserver());
    }

    /**
     * Mirror of observeCommentData for the article tab; each method detaches the other's sources,
     * so a source added to one must also be removed in the other.
     */
    public final void observeArticleData() {
        this.showLoading();
        this.getCommentViewModel().loadArticleComments(null, null);
        this.getCommentViewModel().getBookComments().removeObserver(this.getCommentObserver());
        this.getCommentViewModel().getBookCommentTotal().removeObserver(this.getEmptyObserver());
        this.getCommentViewModel().getComments().removeObserver(this.getCommentObserver());
        this.getCommentViewModel().getCommentTotal().removeObserver(this.getEmptyObserver());
        this.getCommentViewModel().getArticleComments().observe(this, this.getCommentObserver());
        this.getCommentViewModel().getArticleCommentTotal().observe(this, this.getEmptyObserver());
    }

    public final CommentViewModel getCommentViewModel() {
        return (CommentViewModel) this.viewModel$delegate.getValue();
    }

    public final Observer<PagedList<ICommendData>> getCommentObserver() {
        return (Observer) this.commentObserver$delegate.getValue();
    }

    public final Observer<Integer> getEmptyObserver() {
        return (Observer) this.emptyObserver$delegate.getValue();
    }

    /**
     * Static bridge that lets the item listener in setupRecyclerView reach the private openBook.
     */
    public static final void onBookClicked(MyCommentActivity activity, int bookId) {
        activity.openBook(bookId);
    }

    /**
     * Throws an uninitialized-property exception if called before setupRecyclerView, for instance
     * if a page reaches the comment observer first.
     */
    public final UserCommentAdapter getMyCommentAdapter() {
        UserCommentAdapter adapter = this.myCommentAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mMyCommentAdapter");
        }

        return adapter;
    }

    public final void setMyCommentAdapter(UserCommentAdapter adapter) {
        this.myCommentAdapter = adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because every setup step finds its views through
        // getCachedView.
        this.setContentView(R.layout.activity_my_comment);
        this.setupRecyclerView();
        this.setupBackButton();
    }

    /**
     * Function0 handed to ClickGuard for the back arrow; each invocation finishes this activity.
     */
    private final class BackButtonClick extends Lambda<Unit> implements Function0<Unit> {
        BackButtonClick() {
            super(0);
        }

        public final void finishActivity() {
            MyCommentActivity.this.finish();
        }

        @Override
        public Unit invoke() {
            this.finishActivity();
            return Unit.INSTANCE;
        }
    }
}
