/*
 * Shows the mission list in a RecyclerView under a white status bar, with a back button that
 * closes the screen. onCreate inflates the layout, creates the adapter and wires the button.
 * initViews subscribes to MainViewModel's task list, and every onResume asks the view model to
 * load the tasks again. Each list that arrives replaces the adapter's items and toggles the empty
 * panel. Views are looked up once through findCachedView and then reused.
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
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MissionAdapter;

import app.network.callback.CreatorViewModelFactory;

import app.settings.ClickGuard;

import app.melvitix.viewmodel.MainViewModel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import ids.ViewIds;

import com.melvitix.ccc.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MissionActivity extends BaseActivity {

    /**
     * Resolved on the first getMainViewModel call through ViewModelLookup and a ViewModelProvider
     * tied to this activity.
     */
    private final Lazy mainViewModelLazy = LazyKt.lazy(new ViewModelLookup());

    public final MainViewModel getMainViewModel() {
        return (MainViewModel) this.mainViewModelLazy.getValue();
    }

    /**
     * Assigned in setupRecyclerView during onCreate; getMissionAdapter throws while it is unset.
     */
    public MissionAdapter missionAdapter;
    public Map<Integer, View> viewCache = new LinkedHashMap();

    // findViewById with a per-activity cache
    public View findCachedView(int id) {
        View findViewById = this.viewCache.get(Integer.valueOf(id));
        // On a miss it falls back to findViewById; a null result is not cached, so an absent id is
        // searched again each time.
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

    private final void refreshMissions() {
        // No loading indicator is shown; results arrive only through the getTaskList observer.
        getMainViewModel().loadTasks();
    }

    private static final void updateMissionList(MissionActivity missionActivity, List list) {
        Intrinsics.checkNotNullParameter(missionActivity, "this$0");
        MissionAdapter missionAdapter = missionActivity.getMissionAdapter();
        // Throws if the stream delivers null, so a null task list never reaches the adapter.
        Intrinsics.checkNotNullExpressionValue(list, "it");
        missionAdapter.setItems(list);
        // An empty list shows the empty panel (VISIBLE). Any item hides it (GONE). The
        // adapter gets the list first either way.
        if (list.isEmpty()) {
            ((LinearLayout) missionActivity.findCachedView(ViewIds.mRlEmptyMission)).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) missionActivity.findCachedView(ViewIds.mRlEmptyMission)).setVisibility(View.GONE);
        }
    }

    private final void setupRecyclerView() {
        setupWindow();
        // Window styling runs first; the adapter must be set here, before observers deliver,
        // because updateMissionList reads it.
        setMissionAdapter(new MissionAdapter(this));
        ((RecyclerView) findCachedView(ViewIds.mRcvMission)).setAdapter(getMissionAdapter());
        ((RecyclerView) findCachedView(ViewIds.mRcvMission)).setLayoutManager(new LinearLayoutManager(this));
    }

    private final void setupBackButton() {
        ImageView imageView = (ImageView) findCachedView(ViewIds.imgBackMission);
        // Throws in onCreate if the layout lacks this view, rather than failing on a later click.
        Intrinsics.checkNotNullExpressionValue(imageView, "imgBackMission");
        ClickGuard.setGuardedClickListener(imageView, new CloseAction());
    }

    // White status bar with dark icons
    private final void setupWindow() {
        Window window = getWindow();
        Intrinsics.checkNotNull(window);
        // Clearing FLAG_TRANSLUCENT_STATUS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are both
        // needed for the white status bar colour to apply.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and up this overwrites the layout-stable flag above instead of combining with it.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Bound to this activity's lifecycle, so lists arrive only while it is started, after
        // onCreate has created the adapter.
        getMainViewModel().getTaskList().observe(this, list -> updateMissionList(this, list));
    }

    public final MissionAdapter getMissionAdapter() {
        MissionAdapter missionAdapter = this.missionAdapter;
        if (missionAdapter != null) {
            return missionAdapter;
        }
        // The Kotlin runtime throws here; the return null after it is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("mMissionAdapter");
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission);
        setupRecyclerView();
        setupBackButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the list reloads each time the screen comes
        // back, not only on first open.
        refreshMissions();
    }

    public final void setMissionAdapter(MissionAdapter missionAdapter) {
        Intrinsics.checkNotNullParameter(missionAdapter, "<set-?>");
        this.missionAdapter = missionAdapter;
    }

    final class ViewModelLookup extends Lambda<MainViewModel> implements Function0<MainViewModel> {
        ViewModelLookup() {
            super(0);
        }

        @Override
        public final MainViewModel invoke() {
            MissionViewModelInit missionViewModelInit = MissionViewModelInit.INSTANCE;
            // ViewModelProvider builds through MissionViewModelInit only when this activity's
            // store holds no MainViewModel, so a recreated activity keeps the earlier instance.
            return (MainViewModel) (missionViewModelInit == null ? new ViewModelProvider(MissionActivity.this).get(MainViewModel.class) : new ViewModelProvider(MissionActivity.this, new CreatorViewModelFactory(missionViewModelInit)).get(MainViewModel.class));
        }
    }

    /**
     * Finishes this activity; invoke returns Unit.INSTANCE to meet the Function0 contract.
     */
    final class CloseAction extends Lambda implements Function0 {
        CloseAction() {
            super(0);
        }

        public final void close() {
            MissionActivity.this.finish();
        }

        @Override
        public Object invoke() {
            close();
            return Unit.INSTANCE;
        }
    }
}
