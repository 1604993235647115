/*
 * Shows purchase records split into a coin tab and a point tab, along with the user's coin and
 * point balances. Two view models feed it: a PurchaseRecordViewModel, built through
 * createViewModel, delivers both record lists at once, and a MainViewModel delivers the user info
 * behind the balances. updateRecords copies both lists into fields, and the tab listener later
 * swaps the adapter between them without a new request. One empty panel serves both tabs. initData
 * starts both requests, and the observers from initViews apply the results.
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
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PurchaseRecordAdapter;

import app.network.callback.CreatorViewModelFactory;

import app.settings.ClickGuard;

import app.melvitix.viewmodel.MainViewModel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.google.android.material.tabs.TabLayout;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.UserInfoData;
import com.melvitix.ccc.view.data_class.PurchaseRecordData;
import com.melvitix.ccc.view.data_class.PurchaseRecordListData;

import kotlin.jvm.functions.Function0;

import ids.ViewIds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import purchase.PurchaseRecordViewModel;

public final class PurchaseRecordActivity extends BaseActivity {
    /**
     * Activity-owned copies of the latest coin and point records; updateRecords clears and refills
     * both on each emission, and the getters return these same lists, not copies.
     */
    private final List<PurchaseRecordListData> coinRecords = new ArrayList();
    /**
     * Yields null when the base class's view model is not a PurchaseRecordViewModel, which is why
     * initViews and initData check for null.
     */
    private final Lazy purchaseViewModelLazy = LazyKt.lazy(new PurchaseViewModelLookup());
    private final List<PurchaseRecordListData> pointRecords = new ArrayList();
    /**
     * Resolved on first use through SummaryViewModelLookup and a ViewModelProvider tied to this
     * activity.
     */
    private final Lazy mainViewModelLazy = LazyKt.lazy(new SummaryViewModelLookup());

    public final List<PurchaseRecordListData> getCoinRecords() {
        return this.coinRecords;
    }

    public final PurchaseRecordViewModel getPurchaseViewModel() {
        return (PurchaseRecordViewModel) this.purchaseViewModelLazy.getValue();
    }

    public final MainViewModel getMainViewModel() {
        return (MainViewModel) this.mainViewModelLazy.getValue();
    }

    public final List<PurchaseRecordListData> getPointRecords() {
        return this.pointRecords;
    }

    /**
     * Assigned in setupRecyclerView; getRecordAdapter throws while it is unset.
     */
    public PurchaseRecordAdapter recordAdapter;
    public Map<Integer, View> viewCache = new LinkedHashMap();

    // findViewById with a per-activity cache
    public View findCachedView(int id) {
        View findViewById = this.viewCache.get(Integer.valueOf(id));
        // A null lookup is returned without caching, so an absent id is searched again on each
        // call.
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

    private static final void updateRecords(PurchaseRecordActivity purchaseRecordActivity, PurchaseRecordData purchaseRecordData) {
        Intrinsics.checkNotNullParameter(purchaseRecordActivity, "this$0");
        // Both lists are cleared before refilling, so each emission replaces the earlier records
        // instead of appending; a null emission throws at getCoin after both lists are already
        // cleared.
        purchaseRecordActivity.coinRecords.clear();
        purchaseRecordActivity.pointRecords.clear();
        purchaseRecordActivity.coinRecords.addAll(purchaseRecordData.getCoin());
        purchaseRecordActivity.pointRecords.addAll(purchaseRecordData.getPoint());
        // Position 0 picks the coins; any other position, including -1 when no tab is selected,
        // picks the points.
        List<PurchaseRecordListData> listitems = ((TabLayout) purchaseRecordActivity.findCachedView(ViewIds.mTabPurchaseSelector)).getSelectedTabPosition() == 0 ? purchaseRecordActivity.coinRecords : purchaseRecordActivity.pointRecords;
        // The flag is true only for the coin tab, as in onTabSelected. In the panel update below,
        // take tab 1 with an empty point list: the inner test gives 1, and 1 == 0 is false, so the
        // panel gets 0 (VISIBLE). A non-empty list gives 0, then 8 (GONE).
        purchaseRecordActivity.getRecordAdapter().updateItems(listitems, ((TabLayout) purchaseRecordActivity.findCachedView(ViewIds.mTabPurchaseSelector)).getSelectedTabPosition() == 0);
        ((ConstraintLayout) purchaseRecordActivity.findCachedView(ViewIds.mRlEmptyCoin)).setVisibility((listitems != null && !listitems.isEmpty() ? 0 : 1) == 0 ? 8 : 0);
    }

    /**
     * Writes both balances as text; a null user info shows 0 for coin and point alike.
     */
    private static final void updateBalances(PurchaseRecordActivity purchaseRecordActivity, UserInfoData userInfoData) {
        Intrinsics.checkNotNullParameter(purchaseRecordActivity, "this$0");
        ((TextView) purchaseRecordActivity.findCachedView(ViewIds.mCoinDataTv)).setText(String.valueOf(userInfoData == null ? 0 : userInfoData.getCoin()));
        ((TextView) purchaseRecordActivity.findCachedView(ViewIds.mPointTV)).setText(String.valueOf(userInfoData != null ? userInfoData.getPoint() : 0));
    }

    private final void setupRecyclerView() {
        setupWindow();
        // The adapter must exist before setupTabs, because the tab listener from setupViews is
        // already attached and selecting the first tab reaches onTabSelected, which calls
        // getRecordAdapter.
        setRecordAdapter(new PurchaseRecordAdapter(this));
        ((RecyclerView) findCachedView(ViewIds.mRcvPurchaseRecord)).setAdapter(getRecordAdapter());
        ((RecyclerView) findCachedView(ViewIds.mRcvPurchaseRecord)).setLayoutManager(new LinearLayoutManager(this));
        setupTabs();
    }

    private final void setupViews() {
        ImageView imageView = (ImageView) findCachedView(ViewIds.imgBackPurchaseRecord);
        // Throws in onCreate if the layout has no back view; CloseAction finishes the activity
        // when invoked.
        Intrinsics.checkNotNullExpressionValue(imageView, "imgBackPurchaseRecord");
        ClickGuard.setGuardedClickListener(imageView, new CloseAction());
        ((TabLayout) findCachedView(ViewIds.mTabPurchaseSelector)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tab 0 shows coin records, tab 1 point records
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Throws if TabLayout passes a null tab.
                Intrinsics.checkNotNull(tab);
                int position = tab.getPosition();
                // Positions other than 0 and 1 return with nothing changed.
                if (position != 0) {
                    if (position == 1) {
                        // Tab 1 colours and shows its own marker, hides the coin marker, recolours
                        // the indicator and switches the adapter to the stored point records.
                        PurchaseRecordActivity.this.findCachedView(ViewIds.imgPointRed).setBackgroundColor(ContextCompat.getColor(PurchaseRecordActivity.this, R.color.color80FFFFFF));
                        PurchaseRecordActivity.this.findCachedView(ViewIds.imgPointRed).setVisibility(View.VISIBLE);
                        // INVISIBLE keeps the hidden marker's space in the layout, unlike GONE.
                        PurchaseRecordActivity.this.findCachedView(ViewIds.imgCoinRed).setVisibility(View.INVISIBLE);
                        ((TabLayout) PurchaseRecordActivity.this.findCachedView(ViewIds.mTabPurchaseSelector)).setSelectedTabIndicatorColor(ContextCompat.getColor(PurchaseRecordActivity.this, R.color.colorE69312));
                        // Uses the lists kept by updateRecords, so switching tabs shows the last
                        // fetched data without a request; in the panel update, 0 is VISIBLE and 8
                        // is GONE.
                        PurchaseRecordActivity.this.getRecordAdapter().updateItems(PurchaseRecordActivity.this.getPointRecords(), false);
                        ((ConstraintLayout) PurchaseRecordActivity.this.findCachedView(ViewIds.mRlEmptyCoin)).setVisibility(PurchaseRecordActivity.this.getPointRecords().isEmpty() ? 0 : 8);
                        return;
                    }
                    return;
                }
                // Tab 0 mirrors the tab 1 branch with the coin marker, the coin indicator colour
                // and the coin records.
                PurchaseRecordActivity.this.findCachedView(ViewIds.imgCoinRed).setBackgroundColor(ContextCompat.getColor(PurchaseRecordActivity.this, R.color.color80FFFFFF));
                PurchaseRecordActivity.this.findCachedView(ViewIds.imgCoinRed).setVisibility(View.VISIBLE);
                PurchaseRecordActivity.this.findCachedView(ViewIds.imgPointRed).setVisibility(View.INVISIBLE);
                ((TabLayout) PurchaseRecordActivity.this.findCachedView(ViewIds.mTabPurchaseSelector)).setSelectedTabIndicatorColor(ContextCompat.getColor(PurchaseRecordActivity.this, R.color.color8f9fb2));
                PurchaseRecordActivity.this.getRecordAdapter().updateItems(PurchaseRecordActivity.this.getCoinRecords(), true);
                ((ConstraintLayout) PurchaseRecordActivity.this.findCachedView(ViewIds.mRlEmptyCoin)).setVisibility(PurchaseRecordActivity.this.getCoinRecords().isEmpty() ? 0 : 8);
            }
        });
    }

    // White status bar with dark icons
    private final void setupWindow() {
        Window window = getWindow();
        Intrinsics.checkNotNull(window);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Dark icons apply only on API 23 and up; older versions keep just the layout-stable flag.
        if (Build.VERSION.SDK_INT >= 23) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
    }

    /**
     * Adds two tabs and selects the first, so the coin tab is active before any records arrive.
     */
    private final void setupTabs() {
        ((TabLayout) findCachedView(ViewIds.mTabPurchaseSelector)).addTab(((TabLayout) findCachedView(ViewIds.mTabPurchaseSelector)).newTab().setText(""));
        ((TabLayout) findCachedView(ViewIds.mTabPurchaseSelector)).addTab(((TabLayout) findCachedView(ViewIds.mTabPurchaseSelector)).newTab().setText(""));
        TabLayout.Tab firstTab = ((TabLayout) findCachedView(ViewIds.mTabPurchaseSelector)).getTabAt(0);
        Intrinsics.checkNotNull(firstTab);
        firstTab.select();
    }

    @Override
    public void initViews() {
        super.initViews();
        PurchaseRecordViewModel purchaseRecordViewModel = getPurchaseViewModel();
        LiveData purchaseRecord;
        // Records are observed only when both the view model and its stream are non-null;
        // otherwise nothing ever reaches updateRecords.
        if (purchaseRecordViewModel != null && (purchaseRecord = purchaseRecordViewModel.getPurchaseRecord()) != null) {
            purchaseRecord.observe(this, (Observer<PurchaseRecordData>) purchaseRecordData -> updateRecords(this, purchaseRecordData));
        }
        // Balances update from this stream regardless of the purchase view model.
        getMainViewModel().getUserInfo().observe(this, userInfoData -> updateBalances(this, userInfoData));
    }

    @Override
    public void initData() {
        super.initData();
        // With a null view model the record request is skipped, but fetchUserInfo still runs, so
        // the balances can show while the record list stays empty.
        PurchaseRecordViewModel purchaseRecordViewModel = getPurchaseViewModel();
        if (purchaseRecordViewModel != null) {
            purchaseRecordViewModel.requestPurchaseRecord();
        }
        getMainViewModel().fetchUserInfo();
    }

    @Override
    protected ViewModel createViewModel() {
        // Hook from BaseActivity; builds an activity-scoped PurchaseRecordViewModel through
        // PurchaseRecordViewModelInit only when the store holds none.
        PurchaseRecordViewModelInit purchaseRecordViewModelInit = PurchaseRecordViewModelInit.INSTANCE;
        return purchaseRecordViewModelInit == null ? new ViewModelProvider(this).get(PurchaseRecordViewModel.class) : new ViewModelProvider(this, new CreatorViewModelFactory(purchaseRecordViewModelInit)).get(PurchaseRecordViewModel.class);
    }

    public final PurchaseRecordAdapter getRecordAdapter() {
        PurchaseRecordAdapter purchaseRecordAdapter = this.recordAdapter;
        if (purchaseRecordAdapter != null) {
            return purchaseRecordAdapter;
        }
        // The Kotlin runtime throws here; the return null is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("mPurchaseRecordAdapter");
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_record);
        // setupViews comes first so the tab listener exists when setupRecyclerView adds and
        // selects the tabs; in the other order the initial coin-tab styling would not be applied.
        setupViews();
        setupRecyclerView();
    }

    public final void setRecordAdapter(PurchaseRecordAdapter purchaseRecordAdapter) {
        Intrinsics.checkNotNullParameter(purchaseRecordAdapter, "<set-?>");
        this.recordAdapter = purchaseRecordAdapter;
    }

    final class PurchaseViewModelLookup extends Lambda<PurchaseRecordViewModel> implements Function0<PurchaseRecordViewModel> {
        PurchaseViewModelLookup() {
            super(0);
        }

        @Override
        public final PurchaseRecordViewModel invoke() {
            ViewModel viewModel = PurchaseRecordActivity.this.getViewModel();
            // A checked cast: any other type, or null, yields null instead of a
            // ClassCastException.
            return (PurchaseRecordViewModel) (viewModel instanceof PurchaseRecordViewModel ? viewModel : null);
        }
    }

    final class SummaryViewModelLookup extends Lambda<MainViewModel> implements Function0<MainViewModel> {
        SummaryViewModelLookup() {
            super(0);
        }

        @Override
        public final MainViewModel invoke() {
            PurchaseSummaryViewModelInit purchaseSummaryViewModelInit = PurchaseSummaryViewModelInit.INSTANCE;
            // Builds through PurchaseSummaryViewModelInit only when this activity's store holds no
            // MainViewModel.
            return (MainViewModel) (purchaseSummaryViewModelInit == null ? new ViewModelProvider(PurchaseRecordActivity.this).get(MainViewModel.class) : new ViewModelProvider(PurchaseRecordActivity.this, new CreatorViewModelFactory(purchaseSummaryViewModelInit)).get(MainViewModel.class));
        }
    }

    /**
     * Back-button action; invoke returns Unit.INSTANCE to meet the Function0 contract.
     */
    final class CloseAction extends Lambda implements Function0 {
        CloseAction() {
            super(0);
        }

        public final void close() {
            PurchaseRecordActivity.this.finish();
        }

        @Override
        public Object invoke() {
            close();
            return Unit.INSTANCE;
        }
    }
}
