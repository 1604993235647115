/*
 * Shows a paged lottery list in a RecyclerView and keeps it in step with a lazily created
 * MainViewModel. onCreate inflates the layout and sets up the adapter and the back button.
 * initViews subscribes to the view model's lottery pages and ticket count, which feed the adapter
 * and the empty-state panel. onResume asks the view model to refresh each time the screen comes
 * back to the foreground, and views are looked up through getCachedView, which remembers each view
 * it finds by id.
 */
package com.melvitix.ccc.view.user.lottery;

import app.base.BaseActivity;
import app.lottery.LotteryAdapter;
import app.melvitix.viewmodel.MainViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.LotteryData;

import kotlin.jvm.functions.Function0;

import views.ViewIds;

import java.util.LinkedHashMap;
import java.util.Map;

import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;

import app.network.callback.CreatorViewModelFactory;

import kotlin.jvm.internal.Intrinsics;

import app.settings.ClickGuard;

public final class LotteryActivity extends BaseActivity {
    /**
     * Null until setupLotteryList runs; page updates that arrive earlier are dropped, not queued.
     */
    private LotteryAdapter adapter;
    /**
     * Maps ids to views and is filled by getCachedView; only lookups that found a view are stored.
     */
    public Map<Integer, View> viewCache;
    /**
     * Resolved on the first getViewModel call, so the view model is not built until the activity
     * first needs it.
     */
    private final Lazy viewModel;

    public LotteryActivity() {
        viewCache = new LinkedHashMap<>();
        viewModel = LazyKt.lazy(new Function0<MainViewModel>() {
            @Override
            public final MainViewModel invoke() {
                LotteryViewModelCreator lotteryViewModelCreator = LotteryViewModelCreator.INSTANCE;
                // With the creator present, the factory builds the view model through it, so the
                // view model gets the primary provider; otherwise the default provider is used. In
                // both cases ViewModelProvider keeps one instance for this activity, so repeat
                // calls return the same object.
                return lotteryViewModelCreator == null ? new ViewModelProvider(LotteryActivity.this).get(MainViewModel.class) : new ViewModelProvider(LotteryActivity.this, new CreatorViewModelFactory(lotteryViewModelCreator)).get(MainViewModel.class);
            }
        });
    }

    public final MainViewModel getViewModel() {
        return (MainViewModel) viewModel.getValue();
    }

    /**
     * Called from onResume, so the list is requested again on every return to the screen, not only
     * on first creation.
     */
    private final void refreshLotteryData() {
        getViewModel().refreshLottery();
    }

    private static final void updateLotteryList$lambda$1(LotteryActivity lotteryActivity, PagedList notificationItems) {
        Intrinsics.checkNotNullParameter(lotteryActivity, "this$0");
        PagedListAdapter recordListAdapter = lotteryActivity.adapter;
        if (recordListAdapter != null) {
            recordListAdapter.submitList(notificationItems);
        }
    }

    /**
     * The empty panel shows only when the count is exactly 0. For example, 0 makes it visible,
     * while 3 or null hide it. The loading indicator is dismissed after every count update either
     * way.
     */
    private static final void updateEmptyState$lambda$2(LotteryActivity lotteryActivity, Integer num) {
        Intrinsics.checkNotNullParameter(lotteryActivity, "this$0");
        if (num == null || num.intValue() != 0) {
            ((LinearLayout) lotteryActivity.getCachedView(ViewIds.llLotteryEmpty)).setVisibility(View.GONE);
        } else {
            ((LinearLayout) lotteryActivity.getCachedView(ViewIds.llLotteryEmpty)).setVisibility(View.VISIBLE);
        }
        lotteryActivity.dismissLoading();
    }

    /**
     * Must run after setContentView, because it finds rvLottery through getCachedView; tapping a
     * row passes that row's id to readLottery.
     */
    private final void setupLotteryList() {
        setupStatusBar();
        LotteryAdapter lotteryAdapter = new LotteryAdapter();
        lotteryAdapter.setOnItemClickListener(new LotteryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(LotteryData lotteryData) {
                Intrinsics.checkNotNullParameter(lotteryData, "item");
                LotteryActivity.this.getViewModel().readLottery(lotteryData.getId());
            }
        });
        this.adapter = lotteryAdapter;
        ((RecyclerView) getCachedView(ViewIds.rvLottery)).setAdapter(this.adapter);
        ((RecyclerView) getCachedView(ViewIds.rvLottery)).setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * The listener is wrapped by ClickGuard, and tapping the back image finishes the activity.
     */
    private final void setupBackButton() {
        ImageView imageView = (ImageView) getCachedView(ViewIds.imgBackLottery);
        Intrinsics.checkNotNullExpressionValue(imageView, "imgBackLottery");
        ClickGuard.setGuardedClickListener(imageView, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                LotteryActivity.this.finish();
                return Unit.INSTANCE;
            }
        });
    }

    // White status bar with dark status bar icons where supported.
    private final void setupStatusBar() {
        Window window = getWindow();
        Intrinsics.checkNotNull(window);
        // Clearing translucency and adding DRAWS_SYSTEM_BAR_BACKGROUNDS are both needed for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= 23) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Both observers are bound to this activity's lifecycle, so they stop receiving updates
        // once it is destroyed.
        getViewModel().getLotteryData().observe(this, notificationItems -> updateLotteryList$lambda$1(this, notificationItems));
        getViewModel().getTicketCount().observe(this, num -> updateEmptyState$lambda$2(this, num));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_lottery);
        // The list and the back button are set up only after the layout is inflated, because both
        // look up their views by id.
        setupLotteryList();
        setupBackButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshLotteryData();
    }

    /**
     * Returns the cached view for the id, or else calls findViewById and caches the result if it
     * is not null. A miss returns null and is not cached, so a later call tries again. Callers
     * cast the result and use it directly.
     */
    public View getCachedView(int i) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            if (findViewById == null) {
                return null;
            }
            map.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }
}
