/*
 * Shows the user's donations as a paged grid of books, and tapping an item opens that book's
 * screen. createViewModel builds a DonateViewModel through CreatorViewModelFactory, and
 * getDonateViewModel casts the base activity's view model to that type. initViews attaches
 * observers to the page list and to the total, and initData shows loading and starts a reload. The
 * total observer toggles the empty-state layout and dismisses loading. onCreate sets the layout
 * and builds the grid and the back button.
 */
package com.melvitix.ccc.view.user.social;

import app.base.BaseActivity;
import app.network.callback.CreatorViewModelFactory;
import donate2.DonateViewModel;
import app.settings.ClickGuard;
import app.settings.FlagStore;
import app.userfeed.DonateAdapter;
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
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvitix.ccc.R;
import com.melvitix.ccc.utilties.custom.GridOffsetItemDecoration;
import com.melvitix.ccc.view.book.BookActivity;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MyDonateActivity extends BaseActivity {

    /**
     * Views found by id, stored on the first successful lookup in getCachedView.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    public DonateAdapter myDonateAdapter;
    /**
     * Lazily casts the base activity's view model to DonateViewModel and yields null when it is
     * another type; every caller checks for null and then skips its work.
     */
    private final Lazy viewModel$delegate;

    public MyDonateActivity() {
        Lazy viewModel$delegate;
        viewModel$delegate = LazyKt.lazy(() -> {
            ViewModel viewModel = getViewModel();
            return !(viewModel instanceof DonateViewModel) ? null : (DonateViewModel) viewModel;
        });
        this.viewModel$delegate = viewModel$delegate;
    }

    private final void setupRecyclerView() {
        this.setupStatusBar();
        // Item taps pass the book id to onDonateBookClicked, which opens BookActivity.
        DonateAdapter adapter = new DonateAdapter(this);
        adapter.setItemClickListener(new DonateAdapter.OnDonateClickListener() {
            @Override
            public void onBookClick(int bookId) {
                MyDonateActivity.onDonateBookClicked(MyDonateActivity.this, bookId);
            }
        });
        this.setMyDonateAdapter(adapter);
        ((RecyclerView) this.getCachedView(ViewIds.rvMyDonate)).setAdapter(this.getMyDonateAdapter());
        // With the flag set, the grid has 4 columns and tablet spacing, otherwise 2 columns and
        // mobile spacing; the same column count goes to both GridLayoutManager and
        // GridOffsetItemDecoration, so change the two together.
        boolean isEnabled = FlagStore.INSTANCE.isEnabled();
        if (isEnabled) {
            ((RecyclerView) this.getCachedView(ViewIds.rvMyDonate)).setLayoutManager(new GridLayoutManager(this, 4));
            int vertiSpacing = (int) this.getResources().getDimension(R.dimen.bookshelf_tablet_verti_spacing);
            int horiSpacing = (int) this.getResources().getDimension(R.dimen.bookshelf_tablet_horiz_spacing);
            ((RecyclerView) this.getCachedView(ViewIds.rvMyDonate)).addItemDecoration(new GridOffsetItemDecoration(horiSpacing, horiSpacing, 0, 0, vertiSpacing, horiSpacing, 4, 0, 128, null));
        } else {
            if (!isEnabled) {
                ((RecyclerView) this.getCachedView(ViewIds.rvMyDonate)).setLayoutManager(new GridLayoutManager(this, 2));
                int vertiSpacing = (int) this.getResources().getDimension(R.dimen.bookshelf_mobile_verti_spacing);
                int horiSpacing = (int) this.getResources().getDimension(R.dimen.bookshelf_mobile_horiz_spacing);
                ((RecyclerView) this.getCachedView(ViewIds.rvMyDonate)).addItemDecoration(new GridOffsetItemDecoration(horiSpacing, horiSpacing, 0, 0, vertiSpacing, horiSpacing, 2, 0, 128, null));
            }

        }
    }

    private final void setupBackButton() {
        ImageView imgBackMyDonate = (ImageView) this.getCachedView(ViewIds.imgBackMyDonate);
        MyDonateActivity.BackButtonClick backButtonClick = new MyDonateActivity.BackButtonClick();
        // ClickGuard wraps the back arrow's click with BackButtonClick, which finishes the
        // activity.
        ClickGuard.setGuardedClickListener(imgBackMyDonate, backButtonClick);
    }

    /**
     * Turns off translucency and paints the status bar white, asking for dark icons on API 23 and
     * later.
     */
    private final void setupStatusBar() {
        Window window = this.getWindow();
        Intrinsics.checkNotNull(window);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= 23) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
    }

    private final void openBook(int bookId) {
        Intent intent = new Intent(this, BookActivity.class);
        intent.putExtra("book_id", bookId);
        this.startActivity(intent);
    }

    /**
     * Null results are not cached, so an id missing from the layout is looked up again on every
     * call.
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
        // Both observers are bound to this activity's lifecycle; a null view model or a null
        // LiveData leaves that observer unattached.
        DonateViewModel viewModel = this.getDonateViewModel();
        if (viewModel != null) {
            LiveData userPages = viewModel.getUserPages();
            if (userPages != null) {
                MyDonateActivity activity = this;
                userPages.observe(this, (Observer<PagedList>) pagedList -> onDonateListChanged(activity, pagedList));
            }
        }
        viewModel = this.getDonateViewModel();
        if (viewModel != null) {
            LiveData userTotal = viewModel.getUserTotal();
            if (userTotal != null) {
                MyDonateActivity activity = this;
                // This total observer is what dismisses loading, so the indicator shown in
                // initData stays up until a total arrives.
                userTotal.observe(this, (Observer<Integer>) total -> onEmptyStateChanged(activity, total));
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        this.showLoading();
        DonateViewModel viewModel = this.getDonateViewModel();
        if (viewModel != null) {
            // Starts a reload of the user's donations; the results reach the page and total
            // observers set up in initViews.
            DonateViewModel.reloadUserDonates$default(viewModel, null, null, 3, null);
        }

    }

    @Override
    protected ViewModel createViewModel() {
        MyDonateViewModelCreator creator = MyDonateViewModelCreator.INSTANCE;
        return creator == null ? new ViewModelProvider(this).get(DonateViewModel.class)
                : new ViewModelProvider(this, new CreatorViewModelFactory(creator)).get(DonateViewModel.class);
    }

    public final DonateViewModel getDonateViewModel() {
        return (DonateViewModel) this.viewModel$delegate.getValue();
    }

    public static final void onDonateBookClicked(MyDonateActivity activity, int bookId) {
        activity.openBook(bookId);
    }

    /**
     * Passes each new page list to the adapter; this throws if setupRecyclerView has not yet set
     * the adapter.
     */
    private static final void onDonateListChanged(MyDonateActivity activity, PagedList pagedList) {
        activity.getMyDonateAdapter().submitList(pagedList);
    }

    // shows the empty-state layout only when the total count is exactly 0
    private static final void onEmptyStateChanged(MyDonateActivity activity, Integer total) {
        // For example, a total of 0 shows the empty layout, while 3 or null hides it.
        if (total != null && total == 0) {
            ((ConstraintLayout) activity.getCachedView(ViewIds.emptyMyDonateLayout)).setVisibility(View.VISIBLE);
        } else {
            ((ConstraintLayout) activity.getCachedView(ViewIds.emptyMyDonateLayout)).setVisibility(View.GONE);
        }

        // Dismissed on every total, including non-empty ones.
        activity.dismissLoading();
    }

    /**
     * Throws an uninitialized-property exception if read before setupRecyclerView assigns the
     * adapter.
     */
    public final DonateAdapter getMyDonateAdapter() {
        DonateAdapter adapter = this.myDonateAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mMyDonateAdapter");
        }

        return adapter;
    }

    public final void setMyDonateAdapter(DonateAdapter adapter) {
        this.myDonateAdapter = adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes first, since setupRecyclerView and setupBackButton find their views in
        // it through getCachedView.
        this.setContentView(R.layout.activity_my_donate);
        this.setupRecyclerView();
        this.setupBackButton();
    }

    /**
     * Function0 handed to ClickGuard; each invocation finishes this activity.
     */
    private final class BackButtonClick extends Lambda<Unit> implements Function0<Unit> {
        BackButtonClick() {
            super(0);
        }

        public final void finishActivity() {
            MyDonateActivity.this.finish();
        }

        @Override
        public Unit invoke() {
            this.finishActivity();
            return Unit.INSTANCE;
        }
    }
}
