/*
 * Shows the user's title row followed by the achievement list in one RecyclerView. A ConcatAdapter
 * chains a TitleAdapter and an AchievementAdapter, so the title sits at position 0 and the
 * achievements follow. initViews feeds the user info into the first adapter and the achievement
 * list into the second, both taken from the activity-shared view model. Pressing an owned
 * achievement's button calls onAchievementClick, which asks the view model to apply it by id.
 * FlagStore chooses between a two-column grid with a full-width first row and a single-column
 * list.
 */
package achievement.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.AchievementData;
import com.melvitix.ccc.utilties.custom.EvenGridItemDecoration;
import com.melvitix.ccc.utilties.custom.HeaderFooterItemDecoration;
import res.ViewIds;
import app.settings.FlagStore;
import app.melvitix.viewmodel.MainViewModel;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;

public final class TitleManageFragment extends BaseFragment
        implements AchievementAdapter.OnAchievementClickListener {
    private View rootView;
    /**
     * Built in setupRecyclerView; the two child adapters are also kept in their own fields so that
     * each can receive its own list.
     */
    private ConcatAdapter concatAdapter;
    private TitleAdapter titleAdapter;
    private AchievementAdapter achievementAdapter;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    // Shared with the host activity.
    private final Lazy<MainViewModel> viewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
            Reflection.getOrCreateKotlinClass(MainViewModel.class),
            () -> requireActivity().getViewModelStore(),
            () -> requireActivity().getDefaultViewModelProviderFactory());

    private void setupRecyclerView() {
        View rootView = this.rootView;
        if (rootView == null) {
            return;
        }
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(ViewIds.recyclerView);
        if (recyclerView == null) {
            return;
        }
        setConcatAdapter(new ConcatAdapter());
        TitleAdapter titleAdapter = new TitleAdapter();
        ConcatAdapter concat = getConcatAdapter();
        if (concat != null) {
            // The order of the addAdapter calls sets the order of rows: title items come first,
            // then achievements.
            concat.addAdapter(titleAdapter);
        }
        setTitleAdapter(titleAdapter);
        AchievementAdapter achievementAdapter = new AchievementAdapter(this);
        ConcatAdapter concatForAchievements = getConcatAdapter();
        if (concatForAchievements != null) {
            concatForAchievements.addAdapter(achievementAdapter);
        }
        setAchievementAdapter(achievementAdapter);
        // Both children are added before the ConcatAdapter is attached, so the RecyclerView sees
        // the combined list from the start.
        recyclerView.setAdapter(getConcatAdapter());

        if (FlagStore.isEnabled()) {
            GridLayoutManager manager = new GridLayoutManager(requireContext(), 2);
            // Position 0 takes both spans; with one title item, each achievement after it fills
            // half a row, so positions 1 and 2 share the second row.
            manager.setSpanSizeLookup(new TitleSpanSizeLookup());
            recyclerView.setLayoutManager(manager);
            int inset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.0F,
                    recyclerView.getResources().getDisplayMetrics());
            int spanSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.0F,
                    recyclerView.getResources().getDisplayMetrics());
            // The 2 passed here matches the grid's span count, and both the inset and the span
            // spacing are 25dp.
            recyclerView.addItemDecoration(new EvenGridItemDecoration(
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0F,
                            recyclerView.getResources().getDisplayMetrics()),
                    spanSpacing, inset, inset,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70.0F,
                            recyclerView.getResources().getDisplayMetrics()),
                    spanSpacing, 2, 1));
        } else {
            // Without the flag, a vertical list is used, spaced by HeaderFooterItemDecoration
            // instead of the grid decoration.
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            // At a density of 3.0, 15dp becomes 45px and 25dp becomes 75px; the int cast drops any
            // fraction.
            int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0F,
                    recyclerView.getResources().getDisplayMetrics());
            int edgePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.0F,
                    recyclerView.getResources().getDisplayMetrics());
            // The second parameter keeps its default value (mask 2).
            recyclerView.addItemDecoration(new HeaderFooterItemDecoration(spacing, 0,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0F,
                            recyclerView.getResources().getDisplayMetrics()),
                    spacing, edgePadding, edgePadding, 1, 2, null));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        rootView = inflater.inflate(R.layout.fragment_achievement_title_manage, group, false);
        // Setup reads rootView, so it must run after inflation and before the view is returned.
        setupRecyclerView();
        return rootView;
    }

    @Override
    public void initViews() {
        super.initViews();
        getViewModel().getUserInfo().observe(this, userInfo -> {
            TitleAdapter adapter = titleAdapter;
            if (adapter != null) {
                // The user info is wrapped as a one-item list, which keeps the title adapter at
                // exactly one row once data arrives and matches the full-width span for position
                // 0.
                adapter.submitList(CollectionsKt.listOf(userInfo));
            }
        });
        getViewModel().getAchievements().observe(this, achievements -> {
            AchievementAdapter adapter = achievementAdapter;
            if (adapter != null) {
                // submitList diffs against the previous list with AchievementDiffCallback, so only
                // changed rows are rebound.
                adapter.submitList(achievements);
            }
        });
    }

    @Override
    public void onAchievementClick(AchievementData achievement) {
        // Only the id is passed, so the achievement's other fields do not reach the view model.
        getViewModel().applyAchievement(achievement.getId());
    }

    public final ConcatAdapter getConcatAdapter() {
        return concatAdapter;
    }

    public final MainViewModel getViewModel() {
        return viewModel.getValue();
    }

    public final void setAchievementAdapter(AchievementAdapter achievementAdapter) {
        this.achievementAdapter = achievementAdapter;
    }

    public final void setConcatAdapter(ConcatAdapter concatAdapter) {
        this.concatAdapter = concatAdapter;
    }

    public final void setTitleAdapter(TitleAdapter titleAdapter) {
        this.titleAdapter = titleAdapter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        viewCache.clear();
    }

    // The first row spans both columns.
    private static final class TitleSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            return position == 0 ? 2 : 1;
        }
    }
}
