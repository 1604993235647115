/*
 * Lists the user's coupons in a paged list filtered by the status picked in a tab row, and lets an
 * unused coupon be exchanged. Tab positions map by index to ExchangeStatus, and every fetch goes
 * through refreshStatus, which runs on resume, on reload, on a newly selected tab and after a
 * successful exchange. Observed view model LiveData then drives the screen: page lists go to the
 * adapter, the count toggles the empty layout and ends loading, and a TRUE exchange result shows a
 * success dialog. Tapping an unused coupon opens its description, then a confirmation dialog, then
 * the exchange request.
 */
package com.melvitix.ccc.view.user.exchange_coupon;

import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.ExchangeCouponData;
import com.melvitix.ccc.network.datamodel.ExchangeStatus;
import com.melvitix.ccc.utilties.custom.EvenGridItemDecoration;
import com.melvitix.ccc.utilties.custom.LinearSpacingItemDecoration;

import base.BaseActivity;

import databinding.ActivityExchangeCouponBinding;

import app.network.callback.CreatorViewModelFactory;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.paging.PagedListAdapter;
import androidx.paging.PagedList;

import app.settings.ClickGuard;
import app.settings.FlagStore;
import app.settings.DialogHelper;
import utils.ThemeUtils;

import viewmodel.UserViewModel;

/**
 * 兌換券清單頁面
 */
public final class ExchangeCouponActivity extends BaseActivity {

    /**
     * Each Lazy creates its object on first getValue and returns the same one afterwards, so
     * observe registers one observer instance per LiveData.
     */
    private final Lazy viewModel;
    private final Lazy tabSelectedObserver;
    /**
     * Filled from ExchangeStatus entries in declaration order; tab i is added from statuses[i], so
     * refreshStatus can turn a tab position back into a status.
     */
    private ExchangeStatus[] statuses;
    private final Lazy visibilityObserver;
    /**
     * Null until setupRecyclerView runs; handleTabSelected skips submitting while it is still
     * null.
     */
    private ExchangeCouponAdapter adapter;

    public ExchangeCouponActivity() {
        this.statuses = (ExchangeStatus[]) ExchangeStatus.getEntries().toArray(new ExchangeStatus[0]);
        this.viewModel = LazyKt.lazy(new ViewModelInitializer());
        this.tabSelectedObserver = LazyKt.lazy(new TabSelectedObserverFactory());
        this.visibilityObserver = LazyKt.lazy(new VisibilityObserverFactory());
    }

    public final UserViewModel getViewModel() {
        return (UserViewModel) viewModel.getValue();
    }

    public final ExchangeCouponAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected ActivityExchangeCouponBinding createBinding() {
        ActivityExchangeCouponBinding inflate = ActivityExchangeCouponBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    @Override
    public void initObservers() {
        super.initObservers();
        // The page list and the count come from separate LiveData, so list content and the empty
        // layout are updated independently.
        getViewModel().getCouponList().observe(this, getTabSelectedObserver());
        getViewModel().getCouponCount().observe(this, getVisibilityObserver());
        getViewModel().getExchangeResult().observe(this, new FunctionObserverWrapper(new ExchangeResultCallback()));
    }

    @Override
    public void reloadData() {
        super.reloadData();
        refreshStatus();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setupRecyclerView adds the tabs before setupListeners attaches the tab listener, so
        // TabLayout auto-selecting the first added tab does not start a fetch; the first fetch
        // comes from onResume.
        setupRecyclerView();
        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the list when the user comes back to this screen.
        refreshStatus();
    }

    private final void setupListeners() {
        ActivityExchangeCouponBinding binding = (ActivityExchangeCouponBinding) getBinding();
        if (binding == null) {
            return;
        }
        ImageView imgBackExchangeCoupon = binding.imgBackExchangeCoupon;
        Intrinsics.checkNotNullExpressionValue(imgBackExchangeCoupon, "imgBackExchangeCoupon");
        // A click on the back image runs BackAction through ClickGuard, which finishes the
        // activity.
        ClickGuard.setGuardedClickListener(imgBackExchangeCoupon, new BackAction());
        binding.tabExchangeCoupon.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            // Only a newly selected tab triggers a fetch; reselecting or leaving a tab does
            // nothing.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ExchangeCouponActivity.this.refreshStatus();
            }
        });
    }

    private final void setupRecyclerView() {
        ActivityExchangeCouponBinding binding = (ActivityExchangeCouponBinding) getBinding();
        if (binding == null) {
            return;
        }
        setupTabs();
        setupWindow();
        RecyclerView recyclerView = binding.rvExchangeCoupon;
        // With no item animator, page updates replace rows without the default change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setNestedScrollingEnabled(true);
        ExchangeCouponAdapter couponAdapter = new ExchangeCouponAdapter();
        this.adapter = couponAdapter;
        couponAdapter.setOnItemClickListener(new ExchangeCouponAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ExchangeCouponData data) {
                Intrinsics.checkNotNullParameter(data, "data");
                // Only NOT_EXCHANGED coupons react to taps; used or expired coupons ignore clicks.
                if (data.getStatus() == ExchangeStatus.NOT_EXCHANGED) {
                    DialogHelper dialogUtils = DialogHelper.INSTANCE;
                    ExchangeCouponActivity activity = ExchangeCouponActivity.this;
                    String description = data.getDescription();
                    // A null description is shown as an empty string; the dialog gets a do-nothing
                    // callback and an ExchangeConfirmDialogAction that opens the confirmation step
                    // for this coupon.
                    dialogUtils.showCouponDescriptionDialog(activity, description == null ? "" : description, NoOpAction3.INSTANCE,
                            new ExchangeConfirmDialogAction(ExchangeCouponActivity.this, data));
                }
            }
        });
        recyclerView.setAdapter(couponAdapter);
        // The flag chooses between a two-column grid with 12 dp spacing and a single-column list
        // with 10 dp spacing.
        if (FlagStore.isEnabled()) {
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this converts 12 dp to pixels for the
            // screen density, for example 36 px at density 3.0; the int casts below truncate any
            // fraction.
            float appliedDimension2 = TypedValue.applyDimension(1, 12.0f, recyclerView.getResources().getDisplayMetrics());
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.addItemDecoration(new EvenGridItemDecoration((int) appliedDimension2, (int) appliedDimension2, 0, 0, 0, 0, 2, 0, 188, null));
        } else {
            // Same conversion for 10 dp, for example 25 px at density 2.5.
            float appliedDimension = TypedValue.applyDimension(1, 10.0f, recyclerView.getResources().getDisplayMetrics());
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.addItemDecoration(new LinearSpacingItemDecoration(0, (int) appliedDimension, 0, 0, 0, 0, 0, 124, null));
        }
    }

    private final void setupTabs() {
        ActivityExchangeCouponBinding binding = (ActivityExchangeCouponBinding) getBinding();
        if (binding == null) {
            return;
        }
        // Adds one tab per status in statuses order, titled from its titleId string resource.
        for (ExchangeStatus exchangeStatus : this.statuses) {
            TabLayout tabLayout = binding.tabExchangeCoupon;
            tabLayout.addTab(tabLayout.newTab().setText(exchangeStatus.getTitleId()));
        }
    }

    /**
     * Gives the page an opaque status bar in the whiteBg color, with icon contrast chosen from the
     * dark mode setting.
     */
    private final void setupWindow() {
        Window window = getWindow();
        Intrinsics.checkNotNull(window);
        // The translucent flag would override the status bar color set at the end, so it is
        // cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The light status bar flag below exists from API 23.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= 23) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // setStatusBarColor needs this flag to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        ActivityExchangeCouponBinding binding = (ActivityExchangeCouponBinding) getBinding();
        if (binding != null) {
            ConstraintLayout root = binding.getRoot();
            if (root != null) {
                // The compat insets controller asks for a light status bar, with dark icons,
                // unless the app is in dark mode.
                WindowInsetsControllerCompat insetsController = ViewCompat.getWindowInsetsController(root);
                if (insetsController != null) {
                    insetsController.setAppearanceLightStatusBars(!ThemeUtils.INSTANCE.isDarkMode());
                }
            }
        }
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.whiteBg));
    }

    public final Observer getVisibilityObserver() {
        return (Observer) visibilityObserver.getValue();
    }

    /**
     * Called with each coupon count; a count of 0 shows the empty layout, any other value hides
     * it, and loading is hidden in both cases.
     */
    private static final void handleVisibility(ExchangeCouponActivity exchangeCouponActivity, int count) {
        Intrinsics.checkNotNullParameter(exchangeCouponActivity, "this$0");
        ActivityExchangeCouponBinding binding = (ActivityExchangeCouponBinding) exchangeCouponActivity.getBinding();
        if (binding == null) {
            return;
        }
        if (count == 0) {
            binding.layoutEmpty.setVisibility(View.VISIBLE);
        } else {
            binding.layoutEmpty.setVisibility(View.GONE);
        }
        exchangeCouponActivity.hideLoading();
    }

    public final Observer getTabSelectedObserver() {
        return (Observer) tabSelectedObserver.getValue();
    }

    /**
     * Submits each page list the view model publishes to the adapter, which diffs it against the
     * current list; nothing happens before the adapter exists.
     */
    private static final void handleTabSelected(ExchangeCouponActivity exchangeCouponActivity, PagedList pageData) {
        Intrinsics.checkNotNullParameter(exchangeCouponActivity, "this$0");
        Intrinsics.checkNotNullParameter(pageData, "it");
        PagedListAdapter pageAdapter = exchangeCouponActivity.getAdapter();
        if (pageAdapter != null) {
            pageAdapter.submitList(pageData);
        }
    }

    /**
     * Turns the selected tab into a status and fetches it. TabLayout reports -1 when no tab is
     * selected, and a missing binding gives 0; getOrNull yields null for any index outside
     * statuses, which falls back to NOT_EXCHANGED. Example: position 1 gives statuses[1] =
     * EXCHANGED, and position -1 gives NOT_EXCHANGED.
     */
    public final void refreshStatus() {
        ExchangeStatus[] exchangeStatusArr = this.statuses;
        ActivityExchangeCouponBinding binding = (ActivityExchangeCouponBinding) getBinding();
        TabLayout tabLayout;
        int selectedTabPosition;
        if (binding != null && (tabLayout = binding.tabExchangeCoupon) != null) {
            selectedTabPosition = tabLayout.getSelectedTabPosition();
        } else {
            selectedTabPosition = 0;
        }
        ExchangeStatus exchangeStatus = (ExchangeStatus) ArraysKt.getOrNull(exchangeStatusArr, selectedTabPosition);
        if (exchangeStatus == null) {
            exchangeStatus = ExchangeStatus.NOT_EXCHANGED;
        }
        getViewModel().fetchCoupons(exchangeStatus);
    }

    /**
     * Obtains UserViewModel from a ViewModelProvider scoped to this activity, so it outlives
     * configuration changes; CreatorViewModelFactory builds it with CouponViewModelCreator when
     * the provider has none stored.
     */
    private final class ViewModelInitializer extends Lambda implements Function0 {
        ViewModelInitializer() {
            super(0);
        }

        @Override
        public final UserViewModel invoke() {
            ViewModelProvider provider;
            if (CouponViewModelCreator.INSTANCE == null) {
                provider = new ViewModelProvider(ExchangeCouponActivity.this);
            } else {
                provider = new ViewModelProvider(ExchangeCouponActivity.this, new CreatorViewModelFactory(CouponViewModelCreator.INSTANCE));
            }
            return (UserViewModel) provider.get(UserViewModel.class);
        }
    }

    /**
     * Builds the page list observer bound to this activity, delegating to handleTabSelected.
     */
    private final class TabSelectedObserverFactory extends Lambda implements Function0 {
        TabSelectedObserverFactory() {
            super(0);
        }

        @Override
        public final Observer invoke() {
            final ExchangeCouponActivity exchangeCouponActivity = ExchangeCouponActivity.this;
            return obj -> handleTabSelected(exchangeCouponActivity, (PagedList) obj);
        }
    }

    /**
     * Builds the count observer, delegating to handleVisibility with the Integer unboxed to int.
     */
    private final class VisibilityObserverFactory extends Lambda implements Function0 {
        VisibilityObserverFactory() {
            super(0);
        }

        @Override
        public final Observer invoke() {
            final ExchangeCouponActivity exchangeCouponActivity = ExchangeCouponActivity.this;
            return obj -> handleVisibility(exchangeCouponActivity, (Integer) obj);
        }
    }

    private final class BackAction extends Lambda implements Function0 {
        BackAction() {
            super(0);
        }

        public final void onBack() {
            ExchangeCouponActivity.this.finish();
        }

        @Override
        public Object invoke() {
            onBack();
            return Unit.INSTANCE;
        }
    }

    private final class ExchangeResultCallback extends Lambda implements Function1 {
        ExchangeResultCallback() {
            super(1);
        }

        /**
         * Hides loading for any result. On TRUE it shows the success dialog with two do-nothing
         * callbacks, re-fetches the current tab, and then resets the LiveData to FALSE. LiveData
         * replays its latest value to a newly registered observer, so a lingering TRUE would show
         * the dialog again, for example after the activity is recreated. The reset itself arrives
         * here as FALSE and only hides loading.
         */
        public final void onExchangeResult(Boolean bool) {
            ExchangeCouponActivity.this.hideLoading();
            if (Intrinsics.areEqual(bool, Boolean.TRUE)) {
                DialogHelper.INSTANCE.showExchangeSuccessDialog(ExchangeCouponActivity.this, NoOpAction1.INSTANCE, NoOpAction2.INSTANCE);
                ExchangeCouponActivity.this.refreshStatus();
                ExchangeCouponActivity.this.getViewModel().getExchangeResult().setValue(Boolean.FALSE);
            }
        }

        @Override
        public Object invoke(Object o) {
            onExchangeResult((Boolean) o);
            return Unit.INSTANCE;
        }
    }
}
