/*
 * Shows a paged list of coupon records in a RecyclerView under a white status bar, with a back
 * button that closes the screen. onCreate inflates the layout, builds the adapter and wires the
 * button. initViews subscribes to two MainViewModel streams, and initData starts the load. Paged
 * records go straight to the adapter, while the point-balance stream alone decides the empty panel
 * and dismisses the loading indicator raised by refreshCoupons. Views are looked up once through
 * findCachedView and then reused.
 */
package com.melvitix.ccc.view.user;

import app.base.BaseActivity;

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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CouponRecordAdapter;

import app.network.callback.CreatorViewModelFactory;

import app.settings.ClickGuard;

import app.melvitix.viewmodel.MainViewModel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import ids.ViewIds;

import com.melvitix.ccc.R;

import java.util.LinkedHashMap;
import java.util.Map;

import androidx.paging.PagedList;

public final class CouponActivity extends BaseActivity {

    /**
     * Resolved on the first getMainViewModel call, not at construction, through ViewModelLookup
     * and a ViewModelProvider tied to this activity; later calls return the same instance.
     */
    private final Lazy mainViewModelLazy = LazyKt.lazy(new ViewModelLookup());

    public final MainViewModel getMainViewModel() {
        return (MainViewModel) this.mainViewModelLazy.getValue();
    }

    /**
     * Assigned in setupRecyclerView during onCreate; getCouponAdapter throws while it is still
     * unset.
     */
    public CouponRecordAdapter couponAdapter;
    /**
     * Keyed by view id and filled lazily by findCachedView; entries are kept for the activity's
     * lifetime, so they match the views only while the content view is not replaced.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    // findViewById with a per-activity cache
    public View findCachedView(int id) {
        View findViewById = this.viewCache.get(Integer.valueOf(id));
        // On a miss it falls back to findViewById; a null result is returned without being cached,
        // so an absent id is searched again on every call.
        if (findViewById == null) {
            View viewFindViewById = findViewById(id);
            if (viewFindViewById == null) {
                return null;
            }
            this.viewCache.put(Integer.valueOf(id), viewFindViewById);
            return viewFindViewById;
        }
        return findViewById;
    }

    private final void refreshCoupons() {
        // The indicator shown here is dismissed only in updateEmptyState, so it stays up until the
        // point balance next emits.
        showLoading();
        getMainViewModel().refreshMail();
    }

    /**
     * Hands each new PagedList to the adapter unchanged; LiveData calls this only while the
     * activity is at least started, so the adapter built in onCreate already exists.
     */
    private static final void onCouponsChanged(CouponActivity couponActivity, PagedList notificationItems) {
        Intrinsics.checkNotNullParameter(couponActivity, "this$0");
        couponActivity.getCouponAdapter().submitList(notificationItems);
    }

    /**
     * Only a value of exactly 0 shows the empty panel (VISIBLE). Null or any other value hides
     * it (GONE). The loading indicator is dismissed in every case.
     */
    private static final void updateEmptyState(CouponActivity couponActivity, Integer num) {
        Intrinsics.checkNotNullParameter(couponActivity, "this$0");
        if (num == null || num.intValue() != 0) {
            ((ConstraintLayout) couponActivity.findCachedView(ViewIds.mRlEmptyCoupon)).setVisibility(View.GONE);
        } else {
            ((ConstraintLayout) couponActivity.findCachedView(ViewIds.mRlEmptyCoupon)).setVisibility(View.VISIBLE);
        }
        couponActivity.dismissLoading();
    }

    /**
     * Styles the window first, then binds a fresh adapter and a vertical LinearLayoutManager; this
     * must happen before any observer delivers, because onCouponsChanged reads the adapter.
     */
    private final void setupRecyclerView() {
        setupWindow();
        setCouponAdapter(new CouponRecordAdapter(this));
        ((RecyclerView) findCachedView(ViewIds.mRcvCouponRecord)).setAdapter(getCouponAdapter());
        ((RecyclerView) findCachedView(ViewIds.mRcvCouponRecord)).setLayoutManager(new LinearLayoutManager(this));
    }

    private final void setupBackButton() {
        ImageView imageView = (ImageView) findCachedView(ViewIds.imgBackCoupon);
        // Throws in onCreate if the layout lacks this view, rather than failing on a later click;
        // CloseAction finishes the activity when the listener invokes it.
        Intrinsics.checkNotNullExpressionValue(imageView, "imgBackCoupon");
        ClickGuard.setGuardedClickListener(imageView, new CloseAction());
    }

    // White status bar with dark icons
    private final void setupWindow() {
        Window window = getWindow();
        Intrinsics.checkNotNull(window);
        // Clears FLAG_TRANSLUCENT_STATUS and later adds FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. The white
        // status bar colour only takes effect with both in place.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and up this replaces the layout-stable flag set above rather than adding to it, so only
            // the light-status-bar flag remains.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Both observers are bound to this activity's lifecycle, so they receive values only while
        // it is started and stop when it is destroyed.
        getMainViewModel().getCouponRecords().observe(this, notificationItems -> onCouponsChanged(this, notificationItems));
        // The empty panel follows the point balance, not the size of the coupon list.
        getMainViewModel().getPointBalance().observe(this, num -> updateEmptyState(this, num));
    }

    @Override
    public void initData() {
        super.initData();
        // Starts the load whose results reach the observers registered in initViews.
        refreshCoupons();
    }

    public final CouponRecordAdapter getCouponAdapter() {
        CouponRecordAdapter couponRecordAdapter = this.couponAdapter;
        if (couponRecordAdapter != null) {
            return couponRecordAdapter;
        }
        // The Kotlin runtime throws here, so the trailing return null is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("mCouponAdapter");
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        setupRecyclerView();
        setupBackButton();
    }

    public final void setCouponAdapter(CouponRecordAdapter couponRecordAdapter) {
        Intrinsics.checkNotNullParameter(couponRecordAdapter, "<set-?>");
        this.couponAdapter = couponRecordAdapter;
    }

    final class ViewModelLookup extends Lambda<MainViewModel> implements Function0<MainViewModel> {
        ViewModelLookup() {
            super(0);
        }

        @Override
        public final MainViewModel invoke() {
            CouponViewModelInit couponViewModelInit = CouponViewModelInit.INSTANCE;
            // With CouponViewModelInit as creator, ViewModelProvider builds a MainViewModel only
            // when this activity's store holds none, so a recreated activity gets the earlier
            // instance; a null INSTANCE would select the default factory.
            return (MainViewModel) (couponViewModelInit == null ? new ViewModelProvider(CouponActivity.this).get(MainViewModel.class) : new ViewModelProvider(CouponActivity.this, new CreatorViewModelFactory(couponViewModelInit)).get(MainViewModel.class));
        }
    }

    /**
     * Back-button action; invoke returns Unit.INSTANCE to meet the Kotlin Function0 contract.
     */
    final class CloseAction extends Lambda implements Function0 {
        CloseAction() {
            super(0);
        }

        public final void close() {
            CouponActivity.this.finish();
        }

        @Override
        public Object invoke() {
            close();
            return Unit.INSTANCE;
        }
    }
}
