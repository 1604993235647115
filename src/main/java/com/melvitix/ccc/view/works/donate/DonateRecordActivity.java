/*
 * Shows the donation records for one book in a paged RecyclerView and offers a button to start a
 * new donation. onCreate inflates the layout, builds the adapter and click handlers, hands the
 * book id from the launching intent to DonateViewModel, then observes its paged records and passes
 * each list to the adapter. onResume hands the same id over again. initViews separately observes
 * the book total and calls dismissLoading on each value. View lookups go through a map cache kept
 * per activity instance.
 */
package com.melvitix.ccc.view.works.donate;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.donate.DonateRecordAdapter;
import app.network.callback.CreatorViewModelFactory;
import app.settings.AppUtilsKt;
import app.settings.ClickGuard;

import com.melvitix.ccc.R;

import donate2.DonateViewModel;

import ids.ViewIds;

import java.util.LinkedHashMap;
import java.util.Map;

import androidx.paging.PagedListAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class DonateRecordActivity extends BaseActivity {
    /**
     * Filled lazily by findViewCached and keyed by view id; only views that were actually found
     * are stored.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * Read from the intent on first access and then kept, so a later setIntent is not seen; the
     * value is 0 when the extra is absent.
     */
    private final Lazy bookId = LazyKt.lazy(() -> getIntent().getIntExtra("book_id", 0));
    /**
     * Resolves to null when getViewModel returns something other than a DonateViewModel, which is
     * why every use below checks for null.
     */
    private final Lazy recordViewModel = LazyKt.lazy(() -> {
        ViewModel viewModel = getViewModel();
        return (DonateViewModel) (!(viewModel instanceof DonateViewModel) ? null : viewModel);
    });

    private DonateRecordAdapter adapter;

    public DonateRecordActivity() {
    }

    /**
     * The emitted total itself is ignored; any emission, including the current value delivered
     * when observing starts, only triggers dismissLoading.
     */
    private static final void reloadOnChange(DonateRecordActivity this$0, Integer it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.dismissLoading();
    }

    /**
     * Must run after setContentView, because before inflation the lookup returns null and
     * setAdapter fails on it. It also applies the status-bar styling.
     */
    private final void setupRecycler() {
        setupStatusBar();
        adapter = new DonateRecordAdapter(this);
        ((RecyclerView) findViewCached(ViewIds.recyclerDonateRecord)).setAdapter(adapter);
        ((RecyclerView) findViewCached(ViewIds.recyclerDonateRecord)).setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Forwards each PagedList from the view model to the adapter; a list that arrives while the
     * adapter is still null is dropped, not queued.
     */
    private static final void submitRecords(DonateRecordActivity this$0, androidx.paging.PagedList response) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        PagedListAdapter recordListAdapter = this$0.adapter;
        if (recordListAdapter != null) {
            recordListAdapter.submitList(response);
        }
    }

    private final void setupClickListeners() {
        ImageView imgBack = (ImageView) findViewCached(ViewIds.imgBackDonateRecord);
        Intrinsics.checkNotNullExpressionValue(imgBack, "imgBackDonateRecord");
        ClickGuard.setGuardedClickListener(imgBack, () -> {
            finish();
            return Unit.INSTANCE;
        });
        LinearLayout btnToDonateBook = (LinearLayout) findViewCached(ViewIds.btnToDonateRecord);
        Intrinsics.checkNotNullExpressionValue(btnToDonateBook, "btnToDonateRecord");
        ClickGuard.setGuardedClickListener(btnToDonateBook, () -> {
            DonateRecordActivity this$0 = DonateRecordActivity.this;
            // The donate screen is opened, with the same book_id, only from inside the callback
            // given to checkLoginAndRun.
            AppUtilsKt.checkLoginAndRun(this$0, () -> {
                Intent intent = new Intent(this$0, DonateBookActivity.class);
                intent.putExtra("book_id", this$0.getBookId());
                this$0.startActivity(intent);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    private final void setupStatusBar() {
        Window window = getWindow();
        Intrinsics.checkNotNull(window);
        // Clearing translucency and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are what let
        // setStatusBarColor paint the bar white.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23. Each setSystemUiVisibility call
        // sets the whole flag value rather than adding to it.
        if (Build.VERSION.SDK_INT >= 23) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
    }

    @Override
    public void initViews() {
        LiveData bookTotal;
        super.initViews();
        DonateViewModel recordViewModel = getRecordViewModel();
        // Observing is skipped when the view model or its total LiveData is null, and then
        // dismissLoading is never called from here.
        if (recordViewModel != null && (bookTotal = recordViewModel.getBookTotal()) != null) {
            bookTotal.observe(this, (Observer<Integer>) it -> reloadOnChange(DonateRecordActivity.this, it));
        }
    }

    public final int getBookId() {
        return ((Number) this.bookId.getValue()).intValue();
    }

    public final DonateViewModel getRecordViewModel() {
        return (DonateViewModel) this.recordViewModel.getValue();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        LiveData bookPages;
        super.onCreate(bundle);
        // Views must exist before setupRecycler and setupClickListeners look them up, and the id
        // is set before the paged list is observed.
        setContentView(R.layout.activity_donate_record);
        setupRecycler();
        setupClickListeners();
        DonateViewModel recordViewModel = getRecordViewModel();
        if (recordViewModel != null) {
            recordViewModel.setBookId(getBookId());
        }
        DonateViewModel recordViewModel2 = getRecordViewModel();
        if (recordViewModel2 != null && (bookPages = recordViewModel2.getBookPages()) != null) {
            bookPages.observe(this, (Observer<androidx.paging.PagedList>) it -> submitRecords(DonateRecordActivity.this, it));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so on first launch setBookId is called twice: once in onCreate and
        // once here.
        DonateViewModel recordViewModel = getRecordViewModel();
        if (recordViewModel != null) {
            recordViewModel.setBookId(getBookId());
        }
    }

    @Override
    protected ViewModel createViewModel() {
        ViewModel viewModel;
        // INSTANCE is a static final set at class load, so the factory path is taken, and the
        // provider builds the DonateViewModel. ViewModelProvider returns the existing instance for
        // this activity if one was already made.
        DonateViewModelProvider donateViewModelProvider = DonateViewModelProvider.INSTANCE;
        if (donateViewModelProvider == null) {
            viewModel = new ViewModelProvider(this).get(DonateViewModel.class);
        } else {
            viewModel = new ViewModelProvider(this, new CreatorViewModelFactory(donateViewModelProvider)).get(DonateViewModel.class);
        }
        return viewModel;
    }

    /**
     * A cache hit returns at once. On a miss findViewById runs and only a non-null result is
     * stored, so an id absent from the layout is searched again on every call and yields null.
     */
    public View findViewCached(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View viewFindViewById = findViewById(id);
        if (viewFindViewById != null) {
            map.put(Integer.valueOf(id), viewFindViewById);
        }
        return viewFindViewById;
    }
}
