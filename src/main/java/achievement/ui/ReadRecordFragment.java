/*
 * Hosts a grid of the user's reading statistics. onCreateView inflates the layout and builds the
 * RecyclerView with its adapter, spacing and grid. initViews then observes the user statistic from
 * the activity-shared view model and turns each value into four category-count pairs for the
 * adapter. The grid's column count depends on FlagStore.
 */
package achievement.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import com.melvitix.ccc.R;
import com.melvitix.ccc.utilties.custom.EvenGridItemDecoration;
import com.melvitix.ccc.view.user.achievement.AchievementCategory;
import res.ViewIds;
import app.settings.FlagStore;
import app.melvitix.viewmodel.MainViewModel;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;

public final class ReadRecordFragment extends BaseFragment {
    private View rootView;
    private ReadRecordAdapter readRecordAdapter;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    // Shared with the host activity.
    private final Lazy<MainViewModel> viewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
            Reflection.getOrCreateKotlinClass(MainViewModel.class),
            () -> requireActivity().getViewModelStore(),
            () -> requireActivity().getDefaultViewModelProviderFactory());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        rootView = inflater.inflate(R.layout.fragment_achievement_read_record, group, false);
        setupRecyclerView();
        return rootView;
    }

    @Override
    public void initViews() {
        super.initViews();
        getViewModel().getUserStatistic().observe(this, userStatistic -> {
            // The adapter is null when setupRecyclerView found no RecyclerView, and the update is
            // then dropped.
            ReadRecordAdapter adapter = readRecordAdapter;
            if (adapter != null) {
                // The list always has these four entries in this order, so the cards keep fixed
                // positions: heart, read, collect, comment.
                adapter.submitList(CollectionsKt.listOf(
                        TuplesKt.to(AchievementCategory.HEART, Integer.valueOf(userStatistic.getLike_count())),
                        TuplesKt.to(AchievementCategory.READ, Integer.valueOf(userStatistic.getRead_count())),
                        TuplesKt.to(AchievementCategory.COLLECT, Integer.valueOf(userStatistic.getCollect_count())),
                        TuplesKt.to(AchievementCategory.COMMENT, Integer.valueOf(userStatistic.getComment_count()))));
            }
        });
    }

    public final MainViewModel getViewModel() {
        // The view model is fetched on first access; requireActivity throws if the fragment is not
        // attached at that point.
        return viewModel.getValue();
    }

    private void setupRecyclerView() {
        View rootView = this.rootView;
        if (rootView == null) {
            return;
        }
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(ViewIds.recyclerView);
        // The lookup returns null if the inflated layout has no view with this id, and then no
        // adapter is created or attached.
        if (recyclerView == null) {
            return;
        }
        ReadRecordAdapter adapter = new ReadRecordAdapter();
        setReadRecordAdapter(adapter);
        recyclerView.setAdapter(adapter);

        // The same count feeds both the decoration and the GridLayoutManager below, which keeps
        // the two in step.
        int spanCount = FlagStore.isEnabled() ? 3 : 2;
        // Sizes are given in dp, converted to pixels and truncated by the int cast: at a density
        // of 2.0, 15dp gives 30px and 10dp gives 20px.
        int spacingVertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0F,
                recyclerView.getResources().getDisplayMetrics());
        int spacingHorizontal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F,
                recyclerView.getResources().getDisplayMetrics());
        // The last parameter keeps its default value (mask 128).
        recyclerView.addItemDecoration(new EvenGridItemDecoration(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0F,
                        recyclerView.getResources().getDisplayMetrics()),
                spacingVertical, spacingHorizontal, spacingHorizontal,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11.0F,
                        recyclerView.getResources().getDisplayMetrics()),
                spacingVertical, spanCount, 0, 128, null));
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), spanCount));
    }

    public final void setReadRecordAdapter(ReadRecordAdapter readRecordAdapter) {
        this.readRecordAdapter = readRecordAdapter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // viewCache is emptied along with the view, so it keeps no views from the destroyed
        // layout.
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        viewCache.clear();
    }
}
