/*
 * Filter screen for rankings. It starts from a RankingFilterConfig read from the launching Intent,
 * shows single-select rows for class, gender and sort, and shows a type picker for the novel class
 * (tag "1") or the comic class (tag "2"). Picking a class asks the view model for that class's
 * type list; the observer copies each emitted list into pickerList, and the type buttons open a
 * picker dialog only while that list is non-empty. Apply packs the selected view tags and the
 * chosen type into a new RankingFilterConfig and returns it as the result. Views are fetched
 * through findCachedView, so everything runs only after setContentView.
 */
package com.melvitix.ccc.view.ranking;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;

import app.network.callback.CreatorViewModelFactory;

import app.settings.ClickGuard;
import app.settings.DialogHelper;
import app.settings.FlagStore;

import com.melvitix.ccc.R;
import com.melvitix.ccc.utilties.custom.FilterSingleSelectLinearLayout;
import com.melvitix.ccc.view.data_class.PickerData;
import com.melvitix.ccc.view.data_class.RankingFilterConfig;

import kotlin.jvm.functions.Function0;

import ids.ViewIds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import rankingdata.RankingViewModel;

/**
 * RankingFilterActivity 排行榜篩選畫面，處理篩選條件的選擇與套用。
 */
public final class RankingFilterActivity extends BaseActivity {
    /**
     * Maps a view id to its view; findCachedView fills it and stores only views that were found.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    /**
     * Lazy, so the Intent is read only on first use, after the activity has been created.
     */
    private final Lazy rankingConfig$delegate;
    private final Lazy viewModel$delegate;
    private final Lazy allOption$delegate;
    /**
     * Current type choice. It stays null until initFilters restores it, a class is picked, or
     * reset sets the "all" option; apply substitutes the "all" option when it is null.
     */
    private PickerData selectedPicker;
    /**
     * Taken from the incoming config in initFilters, or null if there is none.
     */
    private String gender;
    /**
     * The "read" default is overwritten in initFilters with the config's rank, which is null when
     * no config was passed.
     */
    private String rank;
    /**
     * Type options for the picker dialogs. loadRanking empties this list before each fetch, and
     * the type-list observer replaces its contents. The picker buttons do nothing while it is empty.
     */
    private final List<PickerData> pickerList;

    /**
     * Each delegate is lazy because getString, getIntent and ViewModelProvider need an attached
     * context, which does not exist yet while the constructor runs.
     */
    public RankingFilterActivity() {
        // 「全部」選項
        final class AllOptionInitializer extends Lambda<PickerData> implements Function0<PickerData> {
            @Override
            public final PickerData invoke() {
                // The "all" option uses the localized common_all label as its display text and
                // null as its second value.
                return new PickerData(RankingFilterActivity.this.getString(R.string.common_all), null,
                        false, 4, null);
            }

            AllOptionInitializer() {
                super(0);
            }
        }
        this.allOption$delegate = LazyKt.lazy(new AllOptionInitializer());
        this.rank = "read";
        this.pickerList = new ArrayList<>();
        final class ViewModelInitializer extends Lambda<RankingViewModel> implements Function0<RankingViewModel> {
            @Override
            public final RankingViewModel invoke() {
                RankingFilterActivity activity = RankingFilterActivity.this;
                // RankingViewModelFactory assigns instance in its static initializer, so the
                // branch with CreatorViewModelFactory is the one taken here; the provider keeps
                // one view model per activity store.
                RankingViewModelFactory creator = RankingViewModelFactory.instance;
                return (RankingViewModel) (creator == null ? new ViewModelProvider(activity).get(RankingViewModel.class)
                        : new ViewModelProvider(activity, new CreatorViewModelFactory(creator)).get(RankingViewModel.class));
            }

            ViewModelInitializer() {
                super(0);
            }
        }
        this.viewModel$delegate = LazyKt.lazy(new ViewModelInitializer());
        // 由 Intent 傳入的篩選設定
        final class RankingConfigInitializer extends Lambda<RankingFilterConfig> implements Function0<RankingFilterConfig> {
            @Override
            public final RankingFilterConfig invoke() {
                // Returns null when the launcher put no "FilterConfig" extra; every reader
                // null-checks the result.
                return (RankingFilterConfig) RankingFilterActivity.this.getIntent().getParcelableExtra("FilterConfig");
            }

            RankingConfigInitializer() {
                super(0);
            }
        }
        this.rankingConfig$delegate = LazyKt.lazy(new RankingConfigInitializer());
    }

    /**
     * 取得 allOption 目前狀態或值。
     */
    public final PickerData getAllOption() {
        return (PickerData)this.allOption$delegate.getValue();
    }

    /**
     * 初始化 RankingFilterActivity 狀態與必要欄位。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initFilters and bindClickListeners look up views, or
        // findCachedView returns null and the casts fail.
        this.setContentView(R.layout.activity_ranking_filter);
        this.initFilters();
        this.bindClickListeners();
    }

    public final RankingFilterConfig getRankingConfig() {
        return (RankingFilterConfig)this.rankingConfig$delegate.getValue();
    }

    public final RankingViewModel getViewModel() {
        return (RankingViewModel)this.viewModel$delegate.getValue();
    }

    public final List<PickerData> getPickerList() {
        return this.pickerList;
    }

    public final PickerData getSelectedPicker() {
        return this.selectedPicker;
    }

    public final void setSelectedPicker(PickerData picker) {
        this.selectedPicker = picker;
    }

    /**
     * Clearing first disables both type buttons until the new list arrives. The class tag (null if
     * nothing is selected) selects which type list the view model fetches.
     */
    private final void loadRanking() {
        this.pickerList.clear();
        RankingViewModel viewModel = this.getViewModel();
        View selectedView = ((FilterSingleSelectLinearLayout)this.findCachedView(ViewIds.filterClassRanking))
                .getSelectedView();
        String classTag = selectedView == null ? null : (String)selectedView.getTag();
        viewModel.fetchTypeList(classTag);
    }

    /**
     * Puts each row back on its first item and the type back to "all"; the type labels and the
     * type list are not refreshed here.
     */
    private final void clearSelections() {
        ((FilterSingleSelectLinearLayout)this.findCachedView(ViewIds.filterClassRanking)).selectFirst();
        ((FilterSingleSelectLinearLayout)this.findCachedView(ViewIds.filterGenderRanking)).selectFirst();
        ((FilterSingleSelectLinearLayout)this.findCachedView(ViewIds.filterSortRanking)).selectFirst();
        this.selectedPicker = this.getAllOption();
    }

    /**
     * Restores the screen from the incoming config, loads the type list for the restored class,
     * and registers the observer that fills pickerList.
     */
    private final void initFilters() {
        this.setupTransparentStatusBar();
        Object shownText = null;
        RankingFilterConfig config = this.getRankingConfig();
        this.gender = config == null ? null : config.getGender();
        config = this.getRankingConfig();
        this.rank = config == null ? null : config.getRank();
        ((FilterSingleSelectLinearLayout)this.findCachedView(ViewIds.filterGenderRanking)).setInitSelect(this.gender);
        ((FilterSingleSelectLinearLayout)this.findCachedView(ViewIds.filterSortRanking)).setInitSelect(this.rank);
        config = this.getRankingConfig();
        // With no content class in the config the class row gets a null initial selection and no
        // type layout is shown.
        if ((config == null ? null : config.getContentClass()) == null) {
            ((FilterSingleSelectLinearLayout)this.findCachedView(ViewIds.filterClassRanking)).setInitSelect((String)null);
        } else {
            int classFilterId = ViewIds.filterClassRanking;
            FilterSingleSelectLinearLayout classFilter = (FilterSingleSelectLinearLayout)this.findCachedView(classFilterId);
            config = this.getRankingConfig();
            classFilter.setInitSelect(config == null ? null : config.getContentClass());
            config = this.getRankingConfig();
            // Restores the previously chosen type; if the config has none the label below is set
            // to null text.
            this.selectedPicker = config == null ? null : config.getType();
            classFilter = (FilterSingleSelectLinearLayout)this.findCachedView(classFilterId);
            View selectedView = classFilter.getSelectedView();
            this.loadRanking();
            // Example: config class "1" shows the novel layout and puts the saved type's text in
            // tvNovelTypeRanking; "2" does the same for the comic layout.
            if (Intrinsics.areEqual(selectedView == null ? null : selectedView.getTag(), "1")) {
                ((ConstraintLayout)this.findCachedView(ViewIds.layoutNovelTypeRanking)).setVisibility(View.VISIBLE);
                TextView typeText = (TextView)this.findCachedView(ViewIds.tvNovelTypeRanking);
                PickerData picker = this.selectedPicker;
                if (picker != null) {
                    shownText = picker.getShowContent();
                }

                typeText.setText((CharSequence)shownText);
            } else if (Intrinsics.areEqual(selectedView == null ? null : selectedView.getTag(), "2")) {
                ((ConstraintLayout)this.findCachedView(ViewIds.layoutComicTypeRanking)).setVisibility(View.VISIBLE);
                TextView typeText = (TextView)this.findCachedView(ViewIds.tvComicTypeRanking);
                PickerData picker = this.selectedPicker;
                if (picker != null) {
                    shownText = picker.getShowContent();
                }

                typeText.setText((CharSequence)shownText);
            }
        }

        this.loadRanking();
        if (FlagStore.INSTANCE.isEnabled()) {
            // -1 is MATCH_PARENT, so the window fills the screen in both width and height.
            this.getWindow().setLayout(-1, -1);
        } else {
            this.getWindow().setLayout(-1, -1);
        }

        // Each list the view model emits replaces the contents of pickerList.
        this.getViewModel().getTypeList().observe(this, (it) -> addFilterItems(this, it));
    }

    /**
     * 綁定各按鈕的點擊事件。
     */
    private final void bindClickListeners() {
        // clickTarget is reused for each button in turn; every lookup except the optional close
        // area is null-checked with an error naming the view.
        Object clickTarget = this.findCachedView(ViewIds.btnCloseRankingFilter);
        Intrinsics.checkNotNullExpressionValue(clickTarget, "btnCloseRankingFilter");
        final class CloseClickAction extends Lambda implements Function0 {
            public final void close() {
                RankingFilterActivity.this.finish();
            }

            @Override
            public Object invoke() {
                close();
                return Unit.INSTANCE;
            }

            CloseClickAction() {
                super(0);
            }
        }
        ClickGuard.setGuardedClickListener((View)clickTarget, new CloseClickAction());
        clickTarget = this.findCachedView(ViewIds.btnResetRankingFilter);
        Intrinsics.checkNotNullExpressionValue(clickTarget, "btnResetRankingFilter");
        final class ResetClickAction extends Lambda implements Function0 {
            public final void reset() {
                RankingFilterActivity.resetFilters(RankingFilterActivity.this);
            }

            @Override
            public Object invoke() {
                reset();
                return Unit.INSTANCE;
            }

            ResetClickAction() {
                super(0);
            }
        }
        ClickGuard.setGuardedClickListener((View)clickTarget, new ResetClickAction());
        int viewId;
        // The extra close area is wired only when FlagStore is enabled and the layout actually
        // contains it.
        if (FlagStore.INSTANCE.isEnabled()) {
            viewId = ViewIds.btnCloseRankingFilterArea;
            clickTarget = this.findCachedView(viewId);
            if (clickTarget != null) {
                final class CloseFallbackAction extends Lambda implements Function0 {
                    public final void close() {
                        RankingFilterActivity.this.finish();
                    }

                    @Override
                    public Object invoke() {
                        close();
                        return Unit.INSTANCE;
                    }

                    CloseFallbackAction() {
                        super(0);
                    }
                }
                ClickGuard.setGuardedClickListener((View)clickTarget, new CloseFallbackAction());
            }
        }

        // Class, gender and sort listeners are attached before apply, so selections change state
        // from the start.
        this.setSelectionListeners();
        viewId = ViewIds.btnApplyThemeRankingFilter;
        clickTarget = this.findCachedView(viewId);
        Intrinsics.checkNotNullExpressionValue(clickTarget, "btnApplyThemeRankingFilter");
        // 將目前的篩選條件回傳給呼叫端
        final class ApplyClickAction extends Lambda implements Function0 {
            /**
             * Example: class tag "2", no type chosen, sort tag "read" gives
             * RankingFilterConfig("2", all option, "read", gender tag). Unselected rows contribute
             * null tags.
             */
            public final void apply() {
                Intent intent = new Intent();
                RankingFilterActivity activity = RankingFilterActivity.this;
                View classView = ((FilterSingleSelectLinearLayout) activity.findCachedView(ViewIds.filterClassRanking))
                        .getSelectedView();
                PickerData type = activity.getSelectedPicker();
                if (type == null) {
                    type = activity.getAllOption();
                }
                View sortView = ((FilterSingleSelectLinearLayout) activity.findCachedView(ViewIds.filterSortRanking))
                        .getSelectedView();
                View genderView = ((FilterSingleSelectLinearLayout) activity.findCachedView(ViewIds.filterGenderRanking))
                        .getSelectedView();
                intent.putExtra("FilterConfig",
                        new RankingFilterConfig((String) (classView == null ? null : classView.getTag()),
                        type,
                        (String) (sortView == null ? null : sortView.getTag()),
                        (String) (genderView != null ? genderView.getTag() : null)));
                // -1 is Activity.RESULT_OK, which tells the caller to read the "FilterConfig"
                // extra.
                RankingFilterActivity.this.setResult(-1, intent);
                RankingFilterActivity.this.finish();
            }

            @Override
            public Object invoke() {
                apply();
                return Unit.INSTANCE;
            }

            ApplyClickAction() {
                super(0);
            }
        }
        ClickGuard.setGuardedClickListener((View)clickTarget, new ApplyClickAction());
        clickTarget = this.findCachedView(ViewIds.btnChooseComicTypeRanking);
        Intrinsics.checkNotNullExpressionValue(clickTarget, "btnChooseComicTypeRanking");
        final class ComicTypeClickAction extends Lambda implements Function0 {
            public final void showPicker() {
                // While a fetch is pending the list is empty and a click does nothing.
                if (!RankingFilterActivity.this.getPickerList().isEmpty()) {
                    DialogHelper dialogHelper = DialogHelper.INSTANCE;
                    RankingFilterActivity activity = RankingFilterActivity.this;
                    dialogHelper.showPickerDialog(activity, activity.getPickerList(), RankingFilterActivity.this.getSelectedPicker(), true,
                            new ComicTypePickedCallback(RankingFilterActivity.this));
                }
            }

            @Override
            public Object invoke() {
                showPicker();
                return Unit.INSTANCE;
            }

            ComicTypeClickAction() {
                super(0);
            }
        }
        ClickGuard.setGuardedClickListener((View)clickTarget, new ComicTypeClickAction());
        clickTarget = this.findCachedView(ViewIds.btnChooseNovelTypeRanking);
        Intrinsics.checkNotNullExpressionValue(clickTarget, "btnChooseNovelTypeRanking");
        final class NovelTypeClickAction extends Lambda implements Function0 {
            public final void showPicker() {
                // Same guard as the comic button: an empty list opens no dialog.
                if (!RankingFilterActivity.this.getPickerList().isEmpty()) {
                    DialogHelper dialogHelper = DialogHelper.INSTANCE;
                    RankingFilterActivity activity = RankingFilterActivity.this;
                    dialogHelper.showPickerDialog(activity, activity.getPickerList(), RankingFilterActivity.this.getSelectedPicker(), true,
                            new NovelTypePickedCallback(RankingFilterActivity.this));
                }
            }

            @Override
            public Object invoke() {
                showPicker();
                return Unit.INSTANCE;
            }

            NovelTypeClickAction() {
                super(0);
            }
        }
        ClickGuard.setGuardedClickListener((View)clickTarget, new NovelTypeClickAction());
    }

    private final void setSelectionListeners() {
        ((FilterSingleSelectLinearLayout)this.findCachedView(ViewIds.filterClassRanking)).setSelectedListener(new FilterSingleSelectLinearLayout.OnSelectedListener() {
            @Override
            public void onSelected(View view) {
                Intrinsics.checkNotNullParameter(view, "view");
                RankingFilterActivity activity = RankingFilterActivity.this;
                activity.setSelectedPicker(activity.getAllOption());
                if (Intrinsics.areEqual(view.getTag(), "1")) {
                    ((ConstraintLayout)RankingFilterActivity.this.findCachedView(ViewIds.layoutNovelTypeRanking)).setVisibility(View.VISIBLE);
                    ((ConstraintLayout)RankingFilterActivity.this.findCachedView(ViewIds.layoutComicTypeRanking)).setVisibility(View.GONE);
                    TextView typeText = (TextView)RankingFilterActivity.this.findCachedView(ViewIds.tvNovelTypeRanking);
                    PickerData picker = RankingFilterActivity.this.getSelectedPicker();
                    Object shownText = picker == null ? null : picker.getShowContent();
                    typeText.setText((CharSequence)shownText);
                    RankingFilterActivity.refreshRanking(RankingFilterActivity.this);
                } else if (Intrinsics.areEqual(view.getTag(), "2")) {
                    ((ConstraintLayout)RankingFilterActivity.this.findCachedView(ViewIds.layoutNovelTypeRanking)).setVisibility(View.GONE);
                    ((ConstraintLayout)RankingFilterActivity.this.findCachedView(ViewIds.layoutComicTypeRanking)).setVisibility(View.VISIBLE);
                    TextView typeText = (TextView)RankingFilterActivity.this.findCachedView(ViewIds.tvComicTypeRanking);
                    PickerData picker = RankingFilterActivity.this.getSelectedPicker();
                    Object shownText = picker == null ? null : picker.getShowContent();
                    typeText.setText((CharSequence)shownText);
                    RankingFilterActivity.refreshRanking(RankingFilterActivity.this);
                } else {
                    ((ConstraintLayout)RankingFilterActivity.this.findCachedView(ViewIds.layoutNovelTypeRanking)).setVisibility(View.GONE);
                    ((ConstraintLayout)RankingFilterActivity.this.findCachedView(ViewIds.layoutComicTypeRanking)).setVisibility(View.GONE);
                }

            }
        });
        ((FilterSingleSelectLinearLayout)this.findCachedView(ViewIds.filterGenderRanking)).setSelectedListener(new GenderSelectedListener());
        ((FilterSingleSelectLinearLayout)this.findCachedView(ViewIds.filterSortRanking)).setSelectedListener(new RankSelectedListener());
    }

    /**
     * 設定狀態列顏色，並讓內容以穩定版面配置
     */
    private final void setupTransparentStatusBar() {
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Status-bar color applies only with this flag set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Uses the app's alpha_black_15 color resource for the status bar, unlike the white bar on
        // the terms screen.
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.alpha_black_15));
    }

    /**
     * findCachedView() 從快取中快速取出對應元件做使用，避免每次都重新從視圖樹搜尋。
     */
    public View findCachedView(int id) {
        // Looks in the cache first and falls back to the view tree only on a miss; null results
        // are not cached.
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            if (view == null) {
                return null;
            }

            cache.put(id, view);
        }

        return view;
    }

    /**
     * Replaces the list with the emitted types, so repeated results do not accumulate.
     */
    private static final void addFilterItems(RankingFilterActivity this$0, List it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullExpressionValue(it, "it");
        this$0.pickerList.clear();
        this$0.pickerList.addAll(it);
    }

    /**
     * Static entry point that lets listener classes trigger loadRanking, which is private.
     */
    public static final void refreshRanking(RankingFilterActivity this$0) {
        this$0.loadRanking();
    }

    /**
     * Static entry point that lets ResetClickAction reach clearSelections, which is private.
     */
    public static final void resetFilters(RankingFilterActivity this$0) {
        this$0.clearSelections();
    }
}
