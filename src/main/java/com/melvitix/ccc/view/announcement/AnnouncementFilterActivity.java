/*
 * Runs the announcement filter screen. It reads a starting AnnouncementFilterConfig from the
 * "FilterConfig" intent extra, lets the user pick a type from items loaded through
 * RankingViewModel, pick an online option from animated radio buttons, and type or tap a keyword.
 * Apply packs these into a new config, sets it as the result and saves the recent keywords as JSON
 * in UserSettings. onCreate must set the content view before setupViews and bindButtons, because
 * the lazy view lookups and findViewCached resolve views only once. The click actions and the
 * radio listener share selectedType, selectedRadioId and the keyword list.
 */
package com.melvitix.ccc.view.announcement;

import app.ui.adapter.TagAdapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;

import kotlin.collections.MapsKt;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.melvitix.ccc.R;
import com.melvitix.ccc.utilties.custom.CustomEditText;
import com.melvitix.ccc.view.data_class.AnnouncementFilterConfig;
import com.melvitix.ccc.view.data_class.PickerData;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;

import app.network.callback.CreatorViewModelFactory;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ranking.RankingViewModel;

import kotlin.text.StringsKt;

import app.settings.ClickGuard;
import app.settings.DialogHelper;
import app.settings.FlagStore;
import app.settings.UserSettings;

import views.ViewIds;

public final class AnnouncementFilterActivity extends BaseActivity {
    /**
     * Null means "all": the picker and apply both fall back to getAllOption() when this is null.
     */
    private PickerData selectedType;
    /**
     * Id of the radio button whose animation currently shows checked; the radio listener reads it
     * to know which animation to play unchecked before recording the new id.
     */
    private int selectedRadioId;
    /**
     * Assigned in setupKeywordRecycler; getKeywordAdapter throws if it is read before then.
     */
    public TagAdapter keywordAdapter;
    /**
     * Holds views found by findViewCached so repeated lookups skip findViewById.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    private final Lazy allOption;
    /**
     * Resolves to null when the activity was started without a "FilterConfig" extra, so every
     * reader checks for null.
     */
    private final Lazy filterConfig;
    /**
     * Starts empty and fills only when the view model emits rankings, so the type picker stays
     * disabled until then.
     */
    private final List<PickerData> pickerItems;
    /**
     * One list that apply, reset and the tag adapter all work on; it is loaded from settings once,
     * on first access.
     */
    private final Lazy keywords;
    private final Lazy animationViews;
    private final Lazy viewModel;

    public AnnouncementFilterActivity() {
        final class AllOptionInitializer extends Lambda<PickerData> implements Function0<PickerData> {
            AllOptionInitializer() {
                super(0);
            }

            @Override
            public final PickerData invoke() {
                return new PickerData(AnnouncementFilterActivity.this.getString(R.string.common_all), null, false, 4, null);
            }
        }
        // The default "all" choice, used wherever no type has been selected.
        this.allOption = LazyKt.lazy(new AllOptionInitializer());
        final class FilterConfigInitializer extends Lambda<AnnouncementFilterConfig> implements Function0<AnnouncementFilterConfig> {
            FilterConfigInitializer() {
                super(0);
            }

            @Override
            public final AnnouncementFilterConfig invoke() {
                return (AnnouncementFilterConfig) AnnouncementFilterActivity.this.getIntent().getParcelableExtra("FilterConfig");
            }
        }
        this.filterConfig = LazyKt.lazy(new FilterConfigInitializer());
        this.pickerItems = new ArrayList<>();
        this.keywords = LazyKt.lazy(KeywordsLoader.INSTANCE);
        // Maps each radio button id to the animation shown beside it
        final class AnimationViewsInitializer extends Lambda<Map<Integer, ? extends LottieAnimationView>>
                implements Function0<Map<Integer, ? extends LottieAnimationView>> {
            AnimationViewsInitializer() {
                super(0);
            }

            @Override
            public final Map<Integer, LottieAnimationView> invoke() {
                return MapsKt.mapOf(TuplesKt.to(((RadioButton) AnnouncementFilterActivity.this.findViewCached(ViewIds.radioOnlineAll)).getId(), (LottieAnimationView) AnnouncementFilterActivity.this.findViewCached(ViewIds.lottieOnlineAll)),
                        TuplesKt.to(((RadioButton) AnnouncementFilterActivity.this.findViewCached(ViewIds.radioOnlineSecond)).getId(), (LottieAnimationView) AnnouncementFilterActivity.this.findViewCached(ViewIds.lottieOnlineSecond)),
                        TuplesKt.to(((RadioButton) AnnouncementFilterActivity.this.findViewCached(ViewIds.radioOnlineThird)).getId(), (LottieAnimationView) AnnouncementFilterActivity.this.findViewCached(ViewIds.lottieOnlineThird)),
                        TuplesKt.to(((RadioButton) AnnouncementFilterActivity.this.findViewCached(ViewIds.radioOnlineFourth)).getId(), (LottieAnimationView) AnnouncementFilterActivity.this.findViewCached(ViewIds.lottieOnlineFourth)));
            }
        }
        // Resolves its radio buttons and animation views on first read, so that read must come
        // after setContentView; the first read is in applyFilterConfig or the radio listener.
        this.animationViews = LazyKt.lazy(new AnimationViewsInitializer());
        final class ViewModelInitializer extends Lambda<RankingViewModel> implements Function0<RankingViewModel> {
            ViewModelInitializer() {
                super(0);
            }

            @Override
            public final RankingViewModel invoke() {
                AnnouncementFilterActivity activity = AnnouncementFilterActivity.this;
                FilterViewModelFactory creator = FilterViewModelFactory.INSTANCE;
                // FilterViewModelFactory.INSTANCE is a static instance, so the model is built
                // through CreatorViewModelFactory, which calls it to construct RankingViewModel
                // with a new RankingRepository.
                return (RankingViewModel) (creator == null ? new ViewModelProvider(activity).get(RankingViewModel.class)
                        : new ViewModelProvider(activity, new CreatorViewModelFactory(creator)).get(RankingViewModel.class));
            }
        }
        this.viewModel = LazyKt.lazy(new ViewModelInitializer());
    }

    private final void bindButtons() {
        ImageView imageView = (ImageView) findViewCached(ViewIds.btnCloseAnnouncementFilter);
        Intrinsics.checkNotNullExpressionValue(imageView, "btnCloseAnnouncementFilter");
        final class CloseClickAction extends Lambda implements Function0 {
            CloseClickAction() {
                super(0);
            }

            public final void onClick() {
                AnnouncementFilterActivity.this.finish();
            }

            @Override
            public Object invoke() {
                onClick();
                return Unit.INSTANCE;
            }
        }
        // Close finishes without calling setResult, so the caller gets Android's default cancelled
        // result and keeps its old filter.
        ClickGuard.setGuardedClickListener(imageView, new CloseClickAction());
        // The cancel button is only wired while the FlagStore flag is enabled; it also finishes
        // with no result.
        if (FlagStore.INSTANCE.isEnabled()) {
            ConstraintLayout constraintLayout = (ConstraintLayout) findViewCached(ViewIds.btnCancelAnnouncement);
            Intrinsics.checkNotNullExpressionValue(constraintLayout, "btnCancelAnnouncement");
            final class CancelClickAction extends Lambda implements Function0 {
                CancelClickAction() {
                    super(0);
                }

                public final void onClick() {
                    AnnouncementFilterActivity.this.finish();
                }

                @Override
                public Object invoke() {
                    onClick();
                    return Unit.INSTANCE;
                }
            }
            ClickGuard.setGuardedClickListener(constraintLayout, new CancelClickAction());
        }
        TextView textView = (TextView) findViewCached(ViewIds.btnResetAnnouncementFilter);
        Intrinsics.checkNotNullExpressionValue(textView, "btnResetAnnouncementFilter");
        final class ResetClickAction extends Lambda implements Function0 {
            ResetClickAction() {
                super(0);
            }

            public final void onClick() {
                // Goes through the static helper to reach the private resetFilters.
                AnnouncementFilterActivity.resetFromActivity(AnnouncementFilterActivity.this);
            }

            @Override
            public Object invoke() {
                onClick();
                return Unit.INSTANCE;
            }
        }
        ClickGuard.setGuardedClickListener(textView, new ResetClickAction());
        ConstraintLayout constraintLayout2 = (ConstraintLayout) findViewCached(ViewIds.btnChooseTypeAnnouncementFilter);
        Intrinsics.checkNotNullExpressionValue(constraintLayout2, "btnChooseTypeAnnouncementFilter");
        final class ChooseTypeClickAction extends Lambda implements Function0 {
            ChooseTypeClickAction() {
                super(0);
            }

            public final void onClick() {
                // Before rankings arrive the list is empty, so a tap on the type button does
                // nothing.
                if (!AnnouncementFilterActivity.this.getPickerItems().isEmpty()) {
                    DialogHelper dialogHelper = DialogHelper.INSTANCE;
                    AnnouncementFilterActivity announcementFilterActivity = AnnouncementFilterActivity.this;
                    List<PickerData> pickerItems = announcementFilterActivity.getPickerItems();
                    PickerData selectedType = AnnouncementFilterActivity.this.getSelectedType();
                    if (selectedType == null) {
                        selectedType = AnnouncementFilterActivity.this.getAllOption();
                    }
                    // The current choice, or "all" when none is set, is shown as preselected;
                    // PickerSelectionHandler writes the user's pick back into the label and
                    // selectedType.
                    dialogHelper.showPickerDialog(announcementFilterActivity, pickerItems, selectedType, true,
                            new PickerSelectionHandler(AnnouncementFilterActivity.this));
                }
            }

            @Override
            public Object invoke() {
                onClick();
                return Unit.INSTANCE;
            }
        }
        ClickGuard.setGuardedClickListener(constraintLayout2, new ChooseTypeClickAction());
        ConstraintLayout constraintLayout3 = (ConstraintLayout) findViewCached(ViewIds.btnApplyAnnouncement);
        Intrinsics.checkNotNullExpressionValue(constraintLayout3, "btnApplyAnnouncement");
        final class ApplyClickAction extends Lambda implements Function0 {
            ApplyClickAction() {
                super(0);
            }

            public final void onClick() {
                String valueOf = String.valueOf(((CustomEditText) AnnouncementFilterActivity.this.findViewCached(ViewIds.editKeyword)).getText());
                // Blank text is not saved as a recent keyword, but the raw text is still passed in
                // the result config.
                if (!StringsKt.isBlank(valueOf)) {
                    if (!AnnouncementFilterActivity.this.getKeywords().contains(valueOf)) {
                        // Keep at most five recent keywords, dropping the oldest
                        if (AnnouncementFilterActivity.this.getKeywords().size() == 5) {
                            AnnouncementFilterActivity.this.getKeywords().remove(0);
                        }
                        AnnouncementFilterActivity.this.getKeywords().add(valueOf);
                    }
                }
                UserSettings.Companion userSettings = UserSettings.Companion;
                // The list is saved on every apply, even when it did not change.
                String json = new Gson().toJson(AnnouncementFilterActivity.this.getKeywords());
                Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(keywordsList)");
                userSettings.setBookListKeyword(json);
                Intent intent = new Intent();
                AnnouncementFilterActivity announcementFilterActivity = AnnouncementFilterActivity.this;
                PickerData selectedType = announcementFilterActivity.getSelectedType();
                if (selectedType == null) {
                    selectedType = announcementFilterActivity.getAllOption();
                }
                // The online value is the String tag of whichever radio button is checked, so each
                // button in the group needs a String tag; the type falls back to "all".
                intent.putExtra("FilterConfig", new AnnouncementFilterConfig(selectedType, (String) ((RadioButton) announcementFilterActivity.findViewById(((RadioGroup) announcementFilterActivity.findViewCached(ViewIds.radioGroupOnline)).getCheckedRadioButtonId())).getTag(), valueOf));
                // -1 is Activity.RESULT_OK, which tells the caller to read the new config from the
                // intent.
                AnnouncementFilterActivity.this.setResult(-1, intent);
                AnnouncementFilterActivity.this.finish();
            }

            @Override
            public Object invoke() {
                onClick();
                return Unit.INSTANCE;
            }
        }
        ClickGuard.setGuardedClickListener(constraintLayout3, new ApplyClickAction());
    }

    private final void emptyInit() {
    }

    private final void playCheckedAnimation(LottieAnimationView lottieAnimationView) {
        // Cancels any animation still running so the new asset starts from its beginning.
        if (lottieAnimationView.isAnimating()) {
            lottieAnimationView.cancelAnimation();
        }
        lottieAnimationView.setAnimation("ccc-24-radiobutton-checked-animated.json");
        lottieAnimationView.playAnimation();
    }

    private final void playUncheckedAnimation(LottieAnimationView lottieAnimationView) {
        if (lottieAnimationView.isAnimating()) {
            lottieAnimationView.cancelAnimation();
        }
        lottieAnimationView.setAnimation("ccc-24-radiobutton-uncheck-animated.json");
        lottieAnimationView.playAnimation();
    }

    /**
     * Static helpers let the click actions and radio listener call this activity's private
     * animation and reset methods.
     */
    public static final void resetFromActivity(AnnouncementFilterActivity announcementFilterActivity) {
        announcementFilterActivity.resetFilters();
    }

    public static final void checkRadioView(AnnouncementFilterActivity announcementFilterActivity, LottieAnimationView lottieAnimationView) {
        announcementFilterActivity.playCheckedAnimation(lottieAnimationView);
    }

    public static final void uncheckRadioView(AnnouncementFilterActivity announcementFilterActivity, LottieAnimationView lottieAnimationView) {
        announcementFilterActivity.playUncheckedAnimation(lottieAnimationView);
    }

    private static final void addPickerItems(AnnouncementFilterActivity activity, List list) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Each emitted list is appended to the existing items rather than replacing them.
        List items = activity.pickerItems;
        Intrinsics.checkNotNullExpressionValue(list, "it");
        items.addAll(list);
        // Hides the loading indicator that initData shows before requesting rankings.
        activity.dismissLoading();
    }

    private final void resetFilters() {
        ((RadioButton) findViewCached(ViewIds.radioOnlineAll)).setChecked(true);
        // Null makes both the picker and a later apply use "all".
        this.selectedType = null;
        ((CustomEditText) findViewCached(ViewIds.editKeyword)).setText("");
        List<String> keywords = getKeywords();
        List<String> keywords2 = getKeywords();
        Intrinsics.checkNotNullExpressionValue(keywords2, "keywordsList");
        // Removing a list from itself empties it in place, so the lazy value and the adapter still
        // share the same list object.
        keywords.removeAll(keywords2);
        UserSettings.Companion userSettings = UserSettings.Companion;
        String json = new Gson().toJson(getKeywords());
        Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(keywordsList)");
        // Saves the now empty list, so the cleared history survives a restart even if the user
        // closes without applying.
        userSettings.setBookListKeyword(json);
        TagAdapter keywordAdapter = getKeywordAdapter();
        List<String> keywords3 = getKeywords();
        Intrinsics.checkNotNullExpressionValue(keywords3, "keywordsList");
        // Refreshes the tag row so it shows the emptied list.
        keywordAdapter.setTags(keywords3);
    }

    private final void setupKeywordRecycler() {
        setKeywordAdapter(new TagAdapter(this));
        getKeywordAdapter().setListener(new TagAdapter.OnTagCheckListener() {
            @Override
            public void onTagClick(String keyword) {
                Intrinsics.checkNotNullParameter(keyword, "keyword");
                ((CustomEditText) AnnouncementFilterActivity.this.findViewCached(ViewIds.editKeyword)).setText(keyword);
            }
        });
        int recyclerId = ViewIds.recyclerKeywords;
        ((RecyclerView) findViewCached(recyclerId)).setAdapter(getKeywordAdapter());
        TagAdapter tagAdapter = getKeywordAdapter();
        List<String> keywords = getKeywords();
        Intrinsics.checkNotNullExpressionValue(keywords, "keywordsList");
        tagAdapter.setTags(keywords);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        // Row direction with wrapping and start justification lets the keyword tags flow onto
        // several lines.
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setFlexWrap(1);
        flexboxLayoutManager.setJustifyContent(0);
        ((RecyclerView) findViewCached(recyclerId)).setLayoutManager(flexboxLayoutManager);
        // 1 is the vertical orientation, so the 8dp divider goes between rows of tags.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1);
        Drawable divider = ContextCompat.getDrawable(this, R.drawable.item_decoration_divider_8dp);
        Intrinsics.checkNotNull(divider);
        dividerItemDecoration.setDrawable(divider);
        ((RecyclerView) findViewCached(recyclerId)).addItemDecoration(dividerItemDecoration);
    }

    private final void setupRadioGroup() {
        ((RadioGroup) findViewCached(ViewIds.radioGroupOnline)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Looks up the animation for the previously checked id; ids not in the map give
                // null and are skipped.
                LottieAnimationView lottieAnimationView = (LottieAnimationView) AnnouncementFilterActivity.this.getAnimationViews().get(AnnouncementFilterActivity.this.getSelectedRadioId());
                if (lottieAnimationView != null) {
                    AnnouncementFilterActivity.uncheckRadioView(AnnouncementFilterActivity.this, lottieAnimationView);
                }
                LottieAnimationView lottieAnimationView2 = (LottieAnimationView) AnnouncementFilterActivity.this.getAnimationViews().get(checkedId);
                if (lottieAnimationView2 != null) {
                    AnnouncementFilterActivity.checkRadioView(AnnouncementFilterActivity.this, lottieAnimationView2);
                }
                // Recorded after both animations so the next change unchecks this button.
                AnnouncementFilterActivity.this.setSelectedRadioId(checkedId);
            }
        });
    }

    private final void setupViews() {
        emptyInit();
        // Creates the keyword adapter, which resetFilters needs later.
        setupKeywordRecycler();
        if (FlagStore.INSTANCE.isEnabled()) {
            // Both branches make the window fill the screen in each dimension (-1 is
            // MATCH_PARENT).
            getWindow().setLayout(-1, -1);
        } else {
            getWindow().setLayout(-1, -1);
        }
        // Runs before setupRadioGroup, so checking the starting radio button here plays no
        // animation through the listener.
        applyFilterConfig();
        setupRadioGroup();
    }

    public final void applyFilterConfig() {
        AnnouncementFilterConfig filterConfig = getFilterConfig();
        // No config or no online value selects the "all" button.
        if ((filterConfig == null ? null : filterConfig.getOnlineAt()) == null) {
            int allId = ViewIds.radioOnlineAll;
            this.selectedRadioId = ((RadioButton) findViewCached(allId)).getId();
            ((RadioButton) findViewCached(allId)).setChecked(true);
            ((LottieAnimationView) findViewCached(ViewIds.lottieOnlineAll)).setAnimation("ccc-24-radiobutton-uncheck-animated.json");
        } else {
            RadioGroup radioGroup = (RadioGroup) findViewCached(ViewIds.radioGroupOnline);
            AnnouncementFilterConfig filterConfig2 = getFilterConfig();
            // onlineAt must equal one button's tag; otherwise findViewWithTag returns null and the
            // next call throws.
            RadioButton radioButton = (RadioButton) radioGroup.findViewWithTag(filterConfig2 == null ? null : filterConfig2.getOnlineAt());
            radioButton.setChecked(true);
            this.selectedRadioId = radioButton.getId();
            // Loads the unchecked asset on the starting button's view without playing it; the
            // listener's first change will then play its uncheck animation.
            LottieAnimationView lottieAnimationView = (LottieAnimationView) getAnimationViews().get(this.selectedRadioId);
            if (lottieAnimationView != null) {
                lottieAnimationView.setAnimation("ccc-24-radiobutton-uncheck-animated.json");
            }
        }
        AnnouncementFilterConfig filterConfig3 = getFilterConfig();
        // A type in the starting config is restored as the selection and its display text is shown
        // in the label.
        if ((filterConfig3 == null ? null : filterConfig3.getType()) != null) {
            AnnouncementFilterConfig filterConfig4 = getFilterConfig();
            this.selectedType = filterConfig4 == null ? null : filterConfig4.getType();
            TextView textView = (TextView) findViewCached(ViewIds.textFilterType);
            PickerData pickerData = this.selectedType;
            textView.setText(pickerData != null ? pickerData.getShowContent() : null);
        }
    }

    public final void setKeywordAdapter(TagAdapter tagAdapter) {
        Intrinsics.checkNotNullParameter(tagAdapter, "<set-?>");
        this.keywordAdapter = tagAdapter;
    }

    public final void setSelectedType(PickerData pickerData) {
        this.selectedType = pickerData;
    }

    public final void setSelectedRadioId(int radioId) {
        this.selectedRadioId = radioId;
    }

    @Override
    public void initViews() {
        super.initViews();
        AnnouncementFilterActivity activity = this;
        // Each rankings emission is added to the picker items while this activity's lifecycle is
        // active.
        getViewModel().getRankings().observe(this, list -> addPickerItems(activity, list));
    }

    @Override
    public void initData() {
        super.initData();
        // Pairs with the dismissLoading call in addPickerItems once rankings arrive.
        showLoading();
        getViewModel().loadRankings();
    }

    public final Map<Integer, LottieAnimationView> getAnimationViews() {
        return (Map) this.animationViews.getValue();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must come first: setupViews and bindButtons look up views that exist only after the
        // layout is set.
        setContentView(R.layout.activity_announcement_filter);
        setupViews();
        // Wires the buttons after setupViews, so getKeywordAdapter is already set when Reset is
        // pressed.
        bindButtons();
    }

    public final AnnouncementFilterConfig getFilterConfig() {
        return (AnnouncementFilterConfig) this.filterConfig.getValue();
    }

    public final PickerData getAllOption() {
        return (PickerData) this.allOption.getValue();
    }

    public final TagAdapter getKeywordAdapter() {
        TagAdapter tagAdapter = this.keywordAdapter;
        if (tagAdapter != null) {
            return tagAdapter;
        }
        // Throws when the adapter is read before setupKeywordRecycler has run.
        Intrinsics.throwUninitializedPropertyAccessException("keywordAdapter");
        return null;
    }

    public final List<String> getKeywords() {
        return (List) this.keywords.getValue();
    }

    public final PickerData getSelectedType() {
        return this.selectedType;
    }

    public final int getSelectedRadioId() {
        return this.selectedRadioId;
    }

    public final List<PickerData> getPickerItems() {
        return this.pickerItems;
    }

    public final RankingViewModel getViewModel() {
        return (RankingViewModel) this.viewModel.getValue();
    }

    public View findViewCached(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(id);
        // Only views that are found are cached; a missing id is looked up again on each call and
        // returns null.
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                map.put(id, view);
            }
        }
        return view;
    }
}
