/*
 * Shows a filter screen for a book list, preselects its controls from the BookListFilterConfig
 * passed in the "FilterConfig" intent extra, and on apply sends a new BookListFilterConfig back
 * under the same key with result code -1. Four radio groups (completed, updated, literature form,
 * comic type) each keep their checked button id in a field, so each group's listener can play the
 * uncheck animation on the old button and the checked animation on the new one. The publisher
 * choices come from the AppState publishers LiveData through one lazily created observer, which is
 * registered in onCreate and removed in onDestroy. Recent search keywords are kept as a JSON list
 * in UserSettings, shown as tags, and trimmed to five entries on apply. onCreate must call
 * setContentView before any view lookup, and restoreFilters sets the checked ids before it
 * attaches the radio listeners.
 */
package com.melvitix.ccc.view.bookList;

import app.ui.adapter.TagAdapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;

import app.network.callback.CreatorViewModelFactory;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.PublisherData;
import com.melvitix.ccc.utilties.custom.CustomEditText;
import com.melvitix.ccc.utilties.custom.FilterSingleSelectLinearLayout;
import com.melvitix.ccc.view.data_class.BookListFilterConfig;
import com.melvitix.ccc.view.data_class.PickerData;

import ids.ViewIds;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import ranking.RankingViewModel;

import session.AppState;

import app.settings.ClickGuard;
import app.settings.DialogHelper;
import app.settings.FlagStore;
import app.settings.UserSettings;

/**
 * BookFilterActivity
 * <p>
 * 書籍列表的篩選視窗 Activity。
 * 提供狀態、更新、類型、標籤與出版社等條件選擇功能。
 * </p>
 */
public final class BookFilterActivity extends BaseActivity {
    /**
     * Each of the four int ids holds the RadioButton id that is checked in one group. That group's
     * listener reads the id to find the button to animate as unchecked, then overwrites it with
     * the new id.
     */
    private int comicTypeId;
    private int literatureId;
    /**
     * Stays null until the incoming config, the publisher observer or the picker dialog sets it.
     * Readers fall back to getDefaultPicker() when it is null.
     */
    private PickerData selectedPublisher;
    private int completedId;
    /**
     * Set only from the incoming config in restoreFilters and never changed on this screen. Apply
     * sends it back as it is, or sends the default picker when it is null.
     */
    private PickerData selectedType;
    private int updatedId;
    /**
     * Maps each RadioButton id in the four groups to the Lottie view beside it, 15 entries in all.
     * The comic type group has no fourth button. The map is lazy because findCachedViewById needs
     * the inflated layout, so it must not be read before setContentView.
     */
    private final Lazy<Map<Integer, LottieAnimationView>> radioAnimations;
    /**
     * The "all" choice, whose value is null. It is used as the fallback label and fallback
     * selection for both publisher and type.
     */
    private final Lazy defaultPicker$delegate;
    /**
     * Read once from the intent; it is null when the caller passed no "FilterConfig" extra, which
     * is why every read below is null-checked.
     */
    private final Lazy filterConfig$delegate;

    /**
     * Built on first use in onCreate's call chain, after the activity is attached, because
     * ViewModelProvider needs the activity as its owner.
     */
    private final Lazy viewModel$delegate;

    /**
     * Every list the view model's publisher list emits is appended to this list, so repeated
     * emissions add up.
     */
    private final List<PickerData> itemList;
    /**
     * Rebuilt from scratch on each AppState publishers emission. The publisher picker dialog opens
     * only when this list is not empty.
     */
    private final List<PickerData> publisherPickers;

    /**
     * Parsed once from the JSON saved in UserSettings. Apply and reset change this same list in
     * place and write it back as JSON, so the tags, the history and the saved value all come from
     * one instance.
     */
    private final Lazy keywordsList$delegate;
    /**
     * Lazy so that the same Observer instance goes to observe() in observePublishers and to
     * removeObserver() in onDestroy. A fresh instance would not match the registered one.
     */
    private final Lazy publisherObserver$delegate;

    /**
     * Memo from view id to View, filled by findCachedViewById.
     */
    public Map<Integer, View> viewCache;
    public TagAdapter booklistKeywordAdapter;
    /**
     * Only sets up lazy delegates and empty lists. No view is touched here because the layout is
     * not inflated yet.
     */
    public BookFilterActivity() {
        this.viewCache = new LinkedHashMap<>();
        this.defaultPicker$delegate = LazyKt.lazy(() -> new PickerData(BookFilterActivity.this.getString(R.string.common_all), null, false, 4, null));
        this.filterConfig$delegate = LazyKt.lazy(() -> (BookListFilterConfig) BookFilterActivity.this.getIntent().getParcelableExtra("FilterConfig"));
        this.radioAnimations = LazyKt.lazy(() -> MapsKt.mapOf(
                TuplesKt.to(((RadioButton) BookFilterActivity.this.findCachedViewById(ViewIds.rbCompletedAll)).getId(), (LottieAnimationView) BookFilterActivity.this.findCachedViewById(ViewIds.lavCompletedAll)),
                TuplesKt.to(((RadioButton) BookFilterActivity.this.findCachedViewById(ViewIds.rbCompletedSecond)).getId(), (LottieAnimationView) BookFilterActivity.this.findCachedViewById(ViewIds.lavCompletedSecond)),
                TuplesKt.to(((RadioButton) BookFilterActivity.this.findCachedViewById(ViewIds.rbCompletedThird)).getId(), (LottieAnimationView) BookFilterActivity.this.findCachedViewById(ViewIds.lavCompletedThird)),
                TuplesKt.to(((RadioButton) BookFilterActivity.this.findCachedViewById(ViewIds.rbCompletedFourth)).getId(), (LottieAnimationView) BookFilterActivity.this.findCachedViewById(ViewIds.lavCompletedFourth)),
                TuplesKt.to(((RadioButton) BookFilterActivity.this.findCachedViewById(ViewIds.rbUpdatedAll)).getId(), (LottieAnimationView) BookFilterActivity.this.findCachedViewById(ViewIds.lavUpdatedAll)),
                TuplesKt.to(((RadioButton) BookFilterActivity.this.findCachedViewById(ViewIds.rbUpdatedSecond)).getId(), (LottieAnimationView) BookFilterActivity.this.findCachedViewById(ViewIds.lavUpdatedSecond)),
                TuplesKt.to(((RadioButton) BookFilterActivity.this.findCachedViewById(ViewIds.rbUpdatedThird)).getId(), (LottieAnimationView) BookFilterActivity.this.findCachedViewById(ViewIds.lavUpdatedThird)),
                TuplesKt.to(((RadioButton) BookFilterActivity.this.findCachedViewById(ViewIds.rbUpdatedFourth)).getId(), (LottieAnimationView) BookFilterActivity.this.findCachedViewById(ViewIds.lavUpdatedFourth)),
                TuplesKt.to(((RadioButton) BookFilterActivity.this.findCachedViewById(ViewIds.rbLiteratureFormAll)).getId(), (LottieAnimationView) BookFilterActivity.this.findCachedViewById(ViewIds.lavLiteratureFormAll)),
                TuplesKt.to(((RadioButton) BookFilterActivity.this.findCachedViewById(ViewIds.rbLiteratureFormSecond)).getId(), (LottieAnimationView) BookFilterActivity.this.findCachedViewById(ViewIds.lavLiteratureFormSecond)),
                TuplesKt.to(((RadioButton) BookFilterActivity.this.findCachedViewById(ViewIds.rbLiteratureFormThird)).getId(), (LottieAnimationView) BookFilterActivity.this.findCachedViewById(ViewIds.lavLiteratureFormThird)),
                TuplesKt.to(((RadioButton) BookFilterActivity.this.findCachedViewById(ViewIds.rbLiteratureFormFourth)).getId(), (LottieAnimationView) BookFilterActivity.this.findCachedViewById(ViewIds.lavLiteratureFormFourth)),
                TuplesKt.to(((RadioButton) BookFilterActivity.this.findCachedViewById(ViewIds.rbComicTypeAll)).getId(), (LottieAnimationView) BookFilterActivity.this.findCachedViewById(ViewIds.lavComicTypeAll)),
                TuplesKt.to(((RadioButton) BookFilterActivity.this.findCachedViewById(ViewIds.rbComicTypeSecond)).getId(), (LottieAnimationView) BookFilterActivity.this.findCachedViewById(ViewIds.lavComicTypeSecond)),
                TuplesKt.to(((RadioButton) BookFilterActivity.this.findCachedViewById(ViewIds.rbComicTypeThird)).getId(), (LottieAnimationView) BookFilterActivity.this.findCachedViewById(ViewIds.lavComicTypeThird)))
        );

        // RankingViewModelInitializer.INSTANCE is created when its class loads, so the factory
        // branch is taken and the view model is built over a new RankingRepository.
        this.viewModel$delegate = LazyKt.lazy(() -> {
            return (RankingViewModel) (RankingViewModelInitializer.INSTANCE == null ? new ViewModelProvider(BookFilterActivity.this).get(RankingViewModel.class) : new ViewModelProvider(BookFilterActivity.this, new CreatorViewModelFactory(RankingViewModelInitializer.INSTANCE)).get(RankingViewModel.class));
        });

        this.itemList = new ArrayList<>();
        this.publisherPickers = new ArrayList<>();
        this.keywordsList$delegate = LazyKt.lazy(() -> {
            return (List<String>) new Gson().fromJson(UserSettings.Companion.getBookListSearchKeyword(), new TypeToken<List<String>>() {
            }.getType());
        });
        // On each emission, converts every PublisherData into a PickerData made of its name and
        // id, replaces publisherPickers, then looks up the incoming config's publisher among the
        // new pickers by value.
        this.publisherObserver$delegate = LazyKt.lazy(() -> (Observer<List<PublisherData>>) list -> {
            BookFilterActivity activity = this;
            activity.getPublisherPickers().clear();

            List<PickerData> pickers = activity.getPublisherPickers();
            // Presized to the emitted list's size.
            Collection<PickerData> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));

            for (PublisherData publisherData : list) {
                destination.add(new PickerData(publisherData.getName(), Integer.valueOf(publisherData.getId()), false, 4, null));
            }

            pickers.addAll(destination);
            BookListFilterConfig config = activity.getFilterConfig();
            Integer publisherValue = null;
            PickerData publisher;
            // publisherValue stays null when there is no config or the config has no publisher,
            // and then the current selection is left untouched.
            if (config != null && (publisher = config.getPublisher()) != null) {
                publisherValue = publisher.getValue();
            }
            if (publisherValue != null) {
                // Linear search for the first picker whose value equals publisherValue (areEqual
                // also handles null). For example, config value 7 with pickers of ids 3 and 5
                // leaves no match, so selectedPublisher becomes null and the label shows the
                // default text.
                Iterator<PickerData> iterator = activity.getPublisherPickers().iterator();
                PickerData selectPublisher;
                while (true) {
                    if (iterator.hasNext()) {
                        selectPublisher = iterator.next();
                        if (!Intrinsics.areEqual(selectPublisher.getValue(), publisherValue)) {
                            continue;
                        }
                    } else {
                        selectPublisher = null;
                    }
                    activity.setSelectedPublisher(selectPublisher);
                    break;
                }
            }
            // The label shows the matched publisher's text, or the default picker's text when
            // nothing is selected.
            TextView tvChooseBookPublisher = (TextView) activity.findCachedViewById(ViewIds.tvChooseBookPublisher);
            PickerData current = activity.getSelectedPublisher();
            String showContent = current == null ? null : current.getShowContent();
            if (showContent == null) {
                showContent = activity.getDefaultPicker().getShowContent();
            }
            tvChooseBookPublisher.setText(showContent);
        });
    }

    public final PickerData getDefaultPicker() {
        return (PickerData) this.defaultPicker$delegate.getValue();
    }

    public final BookListFilterConfig getFilterConfig() {
        return (BookListFilterConfig) this.filterConfig$delegate.getValue();
    }

    /**
     * Throws if read before initKeywordAdapter has run. restoreFilters, called from onCreate, sets
     * it before any click can reach resetFilters. The return null after the throw is never
     * reached.
     */
    public final TagAdapter getBooklistKeywordAdapter() {
        TagAdapter adapter = this.booklistKeywordAdapter;
        if (adapter != null) {
            return adapter;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("booklistKeywordAdapter");
            return null;
        }
    }

    public final List<String> getKeywordsList() {
        return (List<String>) this.keywordsList$delegate.getValue();
    }

    public final Observer<List<PublisherData>> getPublisherObserver() {
        return (Observer<List<PublisherData>>) this.publisherObserver$delegate.getValue();
    }

    public final RankingViewModel getViewModel() {
        return (RankingViewModel) this.viewModel$delegate.getValue();
    }

    public final void setBooklistKeywordAdapter(TagAdapter adapter) {
        this.booklistKeywordAdapter = adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. The layout is inflated first so lookups resolve, restoreFilters
        // creates the adapter and checked ids before the listeners need them, and then publishers
        // are observed.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_book_filter);
        this.restoreFilters();
        this.setupClickListeners();
        this.observePublishers();
        BookFilterActivity activity = this;
        // Bound to this activity's lifecycle; each emitted list is appended to itemList.
        this.getViewModel().getPublisherList().observe(this, list -> appendItems(activity, list));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same observer instance that observePublishers registered on AppState's
        // publishers.
        AppState.INSTANCE.getPublishers().removeObserver(this.getPublisherObserver());
    }

    private static final void appendItems(BookFilterActivity activity, List list) {
        activity.itemList.addAll(list);
    }

    /**
     * Returns every control to its "all" choice, clears the keyword field, and wipes the saved
     * keyword history. Checking the "All" buttons fires the group listeners, which play the
     * matching animations.
     */
    private final void resetFilters() {
        ((FilterSingleSelectLinearLayout) findCachedViewById(ViewIds.llSingleSelectFilter)).selectFirst();
        ((RadioButton) findCachedViewById(ViewIds.rbCompletedAll)).setChecked(true);
        ((RadioButton) findCachedViewById(ViewIds.rbUpdatedAll)).setChecked(true);
        ((RadioButton) findCachedViewById(ViewIds.rbLiteratureFormAll)).setChecked(true);
        ((RadioButton) findCachedViewById(ViewIds.rbComicTypeAll)).setChecked(true);
        // Unlike the initial null, this stores the default picker itself, so a later apply sends a
        // publisher whose value is null.
        selectedPublisher = getDefaultPicker();
        TextView tvChooseBookPublisher = (TextView) this.findCachedViewById(ViewIds.tvChooseBookPublisher);
        PickerData publisher = this.selectedPublisher;
        tvChooseBookPublisher.setText(publisher == null ? null : publisher.getShowContent());
        ((CustomEditText) findCachedViewById(ViewIds.etKeyword)).setText("");
        // Removing the list from itself clears every saved keyword
        List<String> keywords = this.getKeywordsList();
        List<String> keywordsToRemove = this.getKeywordsList();
        keywords.removeAll(keywordsToRemove);
        // Persists the now empty list (Gson writes "[]"), so the next time this screen opens it
        // parses an empty history.
        String json = (new Gson()).toJson(this.getKeywordsList());
        UserSettings.Companion.setBookListSearchKeyword(json);
        // Refreshes the tags with the same, now empty, list instance.
        TagAdapter adapter = this.getBooklistKeywordAdapter();
        adapter.setTags(this.getKeywordsList());
    }

    /**
     * For each radio group, checks the "All" button when the config lacks that field, or else
     * checks the button whose tag equals the config value. The publisher label and keyword are
     * then restored, and listeners are attached last.
     */
    private final void restoreFilters() {
        this.setupFlexLayout();
        this.initKeywordAdapter();
        if (FlagStore.INSTANCE.isEnabled()) {
            // -1 is MATCH_PARENT, so the window fills the screen in width and height.
            getWindow().setLayout(-1, -1);
        } else {
            getWindow().setLayout(-1, -1);
        }
        BookListFilterConfig typeConfig = this.getFilterConfig();
        this.selectedType = typeConfig == null ? null : typeConfig.getType();
        BookListFilterConfig completedConfig = this.getFilterConfig();
        if ((completedConfig == null ? null : completedConfig.getCompleted()) == null) {
            // The id is stored before setupRadioListeners runs, so the first change knows which
            // view to animate as unchecked. The checked button's Lottie view is loaded with the
            // uncheck file but not played.
            this.completedId = ((RadioButton) this.findCachedViewById(ViewIds.rbCompletedAll)).getId();
            ((RadioButton) this.findCachedViewById(ViewIds.rbCompletedAll)).setChecked(true);
            ((LottieAnimationView) this.findCachedViewById(ViewIds.lavCompletedAll)).setAnimation("ccc-24-radiobutton-uncheck-animated.json");
        } else {
            RadioGroup rgCompleted = (RadioGroup) this.findCachedViewById(ViewIds.rgCompleted);
            BookListFilterConfig config = this.getFilterConfig();
            // findViewWithTag matches tags with equals. The completed value is passed as is, while
            // literature form and comic type are wrapped in String.valueOf below. The config value
            // has to equal the tag of some button in the group, because a null result is used
            // directly.
            RadioButton checkedButton = (RadioButton) rgCompleted.findViewWithTag(config == null ? null : config.getCompleted());
            // Checked before any listener is attached, so no animation plays for this restore.
            checkedButton.setChecked(true);
            this.completedId = checkedButton.getId();
            // The map covers every button in the four groups, so the lookup finds the view next to
            // the restored button.
            LottieAnimationView animationView = this.getRadioAnimations().get(this.completedId);
            if (animationView != null) {
                animationView.setAnimation("ccc-24-radiobutton-uncheck-animated.json");
            }
        }

        BookListFilterConfig updatedConfig = this.getFilterConfig();
        if ((updatedConfig == null ? null : updatedConfig.getUpdated_at()) == null) {
            this.updatedId = ((RadioButton) this.findCachedViewById(ViewIds.rbUpdatedAll)).getId();
            ((RadioButton) this.findCachedViewById(ViewIds.rbUpdatedAll)).setChecked(true);
            ((LottieAnimationView) this.findCachedViewById(ViewIds.lavUpdatedAll)).setAnimation("ccc-24-radiobutton-uncheck-animated.json");
        } else {
            RadioGroup rgUpdated = (RadioGroup) this.findCachedViewById(ViewIds.rgUpdated);
            BookListFilterConfig config = this.getFilterConfig();
            // Like completed, the updated value is compared as is against the button tags.
            RadioButton checkedButton = (RadioButton) rgUpdated.findViewWithTag(config == null ? null : config.getUpdated_at());
            checkedButton.setChecked(true);
            this.updatedId = checkedButton.getId();
            LottieAnimationView animationView = this.getRadioAnimations().get(this.updatedId);
            if (animationView != null) {
                animationView.setAnimation("ccc-24-radiobutton-uncheck-animated.json");
            }
        }

        BookListFilterConfig literatureConfig = this.getFilterConfig();
        if ((literatureConfig == null ? null : literatureConfig.getLiterature_form()) == null) {
            this.literatureId = ((RadioButton) this.findCachedViewById(ViewIds.rbLiteratureFormAll)).getId();
            ((RadioButton) this.findCachedViewById(ViewIds.rbLiteratureFormAll)).setChecked(true);
            ((LottieAnimationView) this.findCachedViewById(ViewIds.lavLiteratureFormAll)).setAnimation("ccc-24-radiobutton-uncheck-animated.json");
        } else {
            RadioGroup rgLiteratureForm = (RadioGroup) this.findCachedViewById(ViewIds.rgLiteratureForm);
            BookListFilterConfig config = this.getFilterConfig();
            // Tags are strings and literature form is numeric (apply parses it back with
            // toIntOrNull). For example, literature_form 2 matches the button tagged "2".
            RadioButton checkedButton = (RadioButton) rgLiteratureForm.findViewWithTag(String.valueOf(config == null ? null : config.getLiterature_form()));
            checkedButton.setChecked(true);
            this.literatureId = checkedButton.getId();
            LottieAnimationView animationView = this.getRadioAnimations().get(this.literatureId);
            if (animationView != null) {
                animationView.setAnimation("ccc-24-radiobutton-uncheck-animated.json");
            }
        }

        BookListFilterConfig comicTypeConfig = this.getFilterConfig();
        if ((comicTypeConfig == null ? null : comicTypeConfig.getComic_type()) == null) {
            this.comicTypeId = ((RadioButton) this.findCachedViewById(ViewIds.rbComicTypeAll)).getId();
            ((RadioButton) this.findCachedViewById(ViewIds.rbComicTypeAll)).setChecked(true);
            ((LottieAnimationView) this.findCachedViewById(ViewIds.lavComicTypeAll)).setAnimation("ccc-24-radiobutton-uncheck-animated.json");
        } else {
            RadioGroup rgComicType = (RadioGroup) this.findCachedViewById(ViewIds.rgComicType);
            BookListFilterConfig config = this.getFilterConfig();
            // Same String.valueOf matching as literature form, for example comic_type 1 selects
            // the button tagged "1".
            RadioButton checkedButton = (RadioButton) rgComicType.findViewWithTag(String.valueOf(config == null ? null : config.getComic_type()));
            checkedButton.setChecked(true);
            this.comicTypeId = checkedButton.getId();
            LottieAnimationView animationView = this.getRadioAnimations().get(this.comicTypeId);
            if (animationView != null) {
                animationView.setAnimation("ccc-24-radiobutton-uncheck-animated.json");
            }
        }

        BookListFilterConfig publisherConfig = this.getFilterConfig();
        PickerData publisher = publisherConfig == null ? null : publisherConfig.getPublisher();
        String publisherContent = publisher == null ? null : publisher.getShowContent();
        // The publisher is restored only when its display text is not blank. A publisher with a
        // null value is not adopted, so the label shows selectedPublisher's text if it is already
        // set, or the default text otherwise.
        if (publisherContent != null && !StringsKt.isBlank(publisherContent)) {
            if (publisher.getValue() != null) {
                this.selectedPublisher = publisher;
            }
            TextView tvChooseBookPublisher = (TextView) this.findCachedViewById(ViewIds.tvChooseBookPublisher);
            PickerData current = this.selectedPublisher;
            String showContent = current == null ? null : current.getShowContent();
            tvChooseBookPublisher.setText(showContent == null ? this.getDefaultPicker().getShowContent() : showContent);
        }

        BookListFilterConfig keywordConfig = this.getFilterConfig();
        String keyword = keywordConfig == null ? null : keywordConfig.getKeyword();
        // A blank or missing keyword leaves the field as the layout defines it.
        if (keyword != null && !StringsKt.isBlank(keyword)) {
            EditText etKeyword = (CustomEditText) this.findCachedViewById(ViewIds.etKeyword);
            BookListFilterConfig config = this.getFilterConfig();
            etKeyword.setText(config != null ? config.getKeyword() : null);
        }
        // Radio listeners come after all the setChecked calls above, so restoring a state triggers
        // no animations.
        this.applyStatusBarStyle();
        this.setupRadioListeners();
    }

    /**
     * Lays the tags out in rows (direction 0 = ROW) that wrap (1 = WRAP) from the start edge (0 =
     * FLEX_START). Divider orientation 1 is VERTICAL.
     */
    private final void setupFlexLayout() {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setFlexWrap(1);
        flexboxLayoutManager.setJustifyContent(0);
        DividerItemDecoration decoration = new DividerItemDecoration(this, 1);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.item_decoration_divider_8dp);
        // Throws if the divider drawable cannot be resolved.
        Intrinsics.checkNotNull(drawable);
        decoration.setDrawable(drawable);
        RecyclerView rvBooklistKeywords = (RecyclerView) this.findCachedViewById(ViewIds.rvBooklistKeywords);
        rvBooklistKeywords.addItemDecoration(decoration);
        rvBooklistKeywords.setLayoutManager(flexboxLayoutManager);
    }

    /**
     * Creates the tag adapter, makes a tapped tag fill the keyword field, and loads the saved
     * keywords. It also sets a new flex layout manager in place of the one set by setupFlexLayout.
     */
    private final void initKeywordAdapter() {
        this.setBooklistKeywordAdapter(new TagAdapter(this));
        this.getBooklistKeywordAdapter().setListener(new TagAdapter.OnTagCheckListener() {
            @Override
            public void onTagClick(String keyword) {
                ((CustomEditText) BookFilterActivity.this.findCachedViewById(ViewIds.etKeyword)).setText(keyword);
            }
        });
        RecyclerView rvBooklistKeywords = (RecyclerView) this.findCachedViewById(ViewIds.rvBooklistKeywords);
        rvBooklistKeywords.setAdapter(this.getBooklistKeywordAdapter());
        TagAdapter adapter = this.getBooklistKeywordAdapter();
        adapter.setTags(this.getKeywordsList());
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setFlexWrap(1);
        flexboxLayoutManager.setJustifyContent(0);
        rvBooklistKeywords.setLayoutManager(flexboxLayoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(this, 1);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.item_decoration_divider_8dp);
        Intrinsics.checkNotNull(drawable);
        decoration.setDrawable(drawable);
        // setupFlexLayout has already added a decoration, so this check keeps a second one from
        // being added when it runs first.
        if (rvBooklistKeywords.getItemDecorationCount() == 0) {
            rvBooklistKeywords.addItemDecoration(decoration);
        }
    }

    private final void setupClickListeners() {
        ImageView btnCloseBookFilter = (ImageView) this.findCachedViewById(ViewIds.btnCloseBookFilter);
        // Close finishes without calling setResult, so the caller gets no filter config.
        ClickGuard.setGuardedClickListener(btnCloseBookFilter, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                BookFilterActivity.this.finish();
                return Unit.INSTANCE;
            }
        });
        TextView btnResetBookFilter = (TextView) this.findCachedViewById(ViewIds.btnResetBookFilter);
        ClickGuard.setGuardedClickListener(btnResetBookFilter, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                BookFilterActivity.this.resetFilters();
                return Unit.INSTANCE;
            }
        });
        ConstraintLayout btnApplyTheme = (ConstraintLayout) this.findCachedViewById(ViewIds.btnApplyTheme);
        ClickGuard.setGuardedClickListener(btnApplyTheme, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // The keyword is taken exactly as typed, without trimming. It is sent in the
                // result even when blank.
                String keyword = String.valueOf(((CustomEditText) BookFilterActivity.this.findCachedViewById(ViewIds.etKeyword)).getText());
                if (!StringsKt.isBlank(keyword) && !BookFilterActivity.this.getKeywordsList().contains(keyword)) {
                    // Keep at most five recent keywords
                    if (BookFilterActivity.this.getKeywordsList().size() == 5) {
                        BookFilterActivity.this.getKeywordsList().remove(0);
                    }

                    // Only non-blank keywords that are not already stored are recorded. For
                    // example, [a,b,c,d,e] plus f first drops a and becomes [b,c,d,e,f].
                    BookFilterActivity.this.getKeywordsList().add(keyword);
                }

                // Saved on every apply, even when the list did not change.
                String json = (new Gson()).toJson(BookFilterActivity.this.getKeywordsList());
                UserSettings.Companion.setBookListSearchKeyword(json);
                Intent intent = new Intent();
                BookFilterActivity activity = BookFilterActivity.this;

                // The tag of the single-select layout's selected view, or null when no view is
                // selected.
                View selectedView = ((FilterSingleSelectLinearLayout) activity.findCachedViewById(ViewIds.llSingleSelectFilter)).getSelectedView();
                String selectedTag = (String) (selectedView == null ? null : selectedView.getTag());
                // Each group always has a checked button, because restoreFilters or resetFilters
                // checks one, so getCheckedRadioButtonId resolves to a button whose tag is read as
                // a String.
                String completedTag = (String) ((RadioButton) activity.findViewById(((RadioGroup) activity.findCachedViewById(ViewIds.rgCompleted)).getCheckedRadioButtonId())).getTag();
                PickerData type = activity.getSelectedType();
                if (type == null) {
                    type = activity.getDefaultPicker();
                }
                String updatedTag = (String) ((RadioButton) activity.findViewById(((RadioGroup) activity.findCachedViewById(ViewIds.rgUpdated)).getCheckedRadioButtonId())).getTag();
                String literatureTag = (String) ((RadioButton) activity.findViewById(((RadioGroup) activity.findCachedViewById(ViewIds.rgLiteratureForm)).getCheckedRadioButtonId())).getTag();
                // toIntOrNull turns a missing or non-numeric tag into null. For example, tag "3"
                // becomes 3.
                Integer literatureForm = literatureTag == null ? null : StringsKt.toIntOrNull(literatureTag);
                PickerData publisher = activity.getSelectedPublisher();
                if (publisher == null) {
                    publisher = activity.getDefaultPicker();
                }
                String comicTypeTag = (String) ((RadioButton) activity.findViewById(((RadioGroup) activity.findCachedViewById(ViewIds.rgComicType)).getCheckedRadioButtonId())).getTag();
                Integer comicType = comicTypeTag == null ? null : StringsKt.toIntOrNull(comicTypeTag);

                // The arguments follow the BookListFilterConfig constructor order: single-select
                // tag, completed, type, updated, keyword, literature form, publisher, comic type.
                intent.putExtra("FilterConfig", new BookListFilterConfig(
                        selectedTag,
                        completedTag,
                        type,
                        updatedTag,
                        keyword, literatureForm,
                        publisher,
                        comicType));
                // -1 equals Activity.RESULT_OK.
                BookFilterActivity.this.setResult(-1, intent);
                BookFilterActivity.this.finish();
                return Unit.INSTANCE;
            }
        });
        TextView tvChooseBookPublisher = (TextView) this.findCachedViewById(ViewIds.tvChooseBookPublisher);
        ClickGuard.setGuardedClickListener(tvChooseBookPublisher, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Before the first publisher emission the list is empty, and the tap does nothing.
                if (!BookFilterActivity.this.getPublisherPickers().isEmpty()) {
                    DialogHelper dialogHelper = DialogHelper.INSTANCE;
                    BookFilterActivity activity = BookFilterActivity.this;
                    List<PickerData> pickers = BookFilterActivity.this.getPublisherPickers();
                    PickerData current = BookFilterActivity.this.getSelectedPublisher();
                    if (current == null) {
                        current = BookFilterActivity.this.getDefaultPicker();
                    }

                    // The dialog opens with the current publisher, or the default one. A choice
                    // updates both the label and selectedPublisher.
                    dialogHelper.showPickerDialog(activity, pickers, current, true, new Function1<PickerData, Unit>() {
                        @Override
                        public Unit invoke(PickerData select) {
                            ((TextView) BookFilterActivity.this.findCachedViewById(ViewIds.tvChooseBookPublisher)).setText(select.getShowContent());
                            BookFilterActivity.this.setSelectedPublisher(select);
                            return Unit.INSTANCE;
                        }
                    });
                }
                return Unit.INSTANCE;
            }
        });
        // With the flag on, tapping clOrigin closes the screen without a result. The null check
        // covers layouts where findCachedViewById finds no such view.
        if (FlagStore.INSTANCE.isEnabled()) {
            ConstraintLayout clOrigin = (ConstraintLayout) findCachedViewById(ViewIds.clOrigin);
            if (clOrigin != null) {
                ClickGuard.setGuardedClickListener(clOrigin, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        BookFilterActivity.this.finish();
                        return Unit.INSTANCE;
                    }
                });
            }
        }

        // Toggle the form tip text
        ImageButton ibFormTip = (ImageButton) this.findCachedViewById(ViewIds.ibFormTip);
        ClickGuard.setGuardedClickListener(ibFormTip, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                MaterialTextView tv = (MaterialTextView) BookFilterActivity.this.findCachedViewById(ViewIds.tvFormTip);
                // Switches between VISIBLE and GONE, so a hidden tip takes no space.
                tv.setVisibility(tv.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * A load is requested only when AppState has no publisher value yet, so an existing list is
     * reused. LiveData hands its current value to the new observer once the activity is active.
     */
    private final void observePublishers() {
        AppState appState = AppState.INSTANCE;
        if (appState.getPublishers().getValue() == null) {
            this.getViewModel().loadPublishers();
        }
        appState.getPublishers().observe(this, this.getPublisherObserver());
    }

    /**
     * All four listeners follow one pattern: play the uncheck animation on the stored id, play the
     * checked one on the new id, then store the new id. They must be attached after restoreFilters
     * has set the ids.
     */
    private final void setupRadioListeners() {
        ((RadioGroup) findCachedViewById(ViewIds.rgCompleted)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // For example, with completedId set to rbCompletedAll's id, tapping the second
                // button plays uncheck on lavCompletedAll and checked on lavCompletedSecond, then
                // stores the second button's id. A checkedId of -1 maps to no view and is skipped.
                LottieAnimationView animationView = getRadioAnimations().get(completedId);
                if (animationView != null) {
                    uncheckRadio(animationView);
                }

                animationView = getRadioAnimations().get(checkedId);
                if (animationView != null) {
                    checkRadio(animationView);
                }

                completedId = checkedId;
            }
        });

        ((RadioGroup) findCachedViewById(ViewIds.rgUpdated)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Same pattern for the updated group, keyed by updatedId.
                LottieAnimationView animationView = getRadioAnimations().get(updatedId);
                if (animationView != null) {
                    uncheckRadio(animationView);
                }

                animationView = getRadioAnimations().get(checkedId);
                if (animationView != null) {
                    checkRadio(animationView);
                }

                updatedId = checkedId;

            }
        });

        ((RadioGroup) findCachedViewById(ViewIds.rgLiteratureForm)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Same pattern for the literature form group, keyed by literatureId.
                LottieAnimationView animationView = getRadioAnimations().get(literatureId);
                if (animationView != null) {
                    uncheckRadio(animationView);
                }

                animationView = getRadioAnimations().get(checkedId);
                if (animationView != null) {
                    checkRadio(animationView);
                }

                literatureId = checkedId;
            }
        });

        ((RadioGroup) findCachedViewById(ViewIds.rgComicType)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Same pattern for the comic type group; its three buttons all have map entries.
                LottieAnimationView animationView = getRadioAnimations().get(comicTypeId);
                if (animationView != null) {
                    uncheckRadio(animationView);
                }

                animationView = getRadioAnimations().get(checkedId);
                if (animationView != null) {
                    checkRadio(animationView);
                }

                comicTypeId = checkedId;
            }
        });
    }

    /**
     * Clears the translucent status flag and sets FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which
     * setStatusBarColor needs to take effect, then paints the status bar with the alpha_black_15
     * color.
     */
    private final void applyStatusBarStyle() {
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.alpha_black_15));
    }

    public final Map<Integer, LottieAnimationView> getRadioAnimations() {
        return this.radioAnimations.getValue();
    }

    /**
     * A running animation is cancelled first, so a quick second tap restarts cleanly from the
     * uncheck file.
     */
    private final void uncheckRadio(LottieAnimationView animationView) {
        if (animationView.isAnimating()) {
            animationView.cancelAnimation();
        }

        animationView.setAnimation("ccc-24-radiobutton-uncheck-animated.json");
        animationView.playAnimation();
    }

    /**
     * Mirrors uncheckRadio, using the checked animation file.
     */
    private final void checkRadio(LottieAnimationView animationView) {
        if (animationView.isAnimating()) {
            animationView.cancelAnimation();
        }

        animationView.setAnimation("ccc-24-radiobutton-checked-animated.json");
        animationView.playAnimation();
    }

    public final List<PickerData> getPublisherPickers() {
        return this.publisherPickers;
    }

    public final int getComicTypeId() {
        return this.comicTypeId;
    }

    public final int getLiteratureId() {
        return this.literatureId;
    }

    public final PickerData getSelectedPublisher() {
        return this.selectedPublisher;
    }

    public final int getCompletedId() {
        return this.completedId;
    }

    public final PickerData getSelectedType() {
        return this.selectedType;
    }

    public final int getUpdatedId() {
        return this.updatedId;
    }

    public final void setComicTypeId(int comicTypeId) {
        this.comicTypeId = comicTypeId;
    }

    public final void setLiteratureId(int literatureId) {
        this.literatureId = literatureId;
    }

    public final void setSelectedPublisher(PickerData selectedPublisher) {
        this.selectedPublisher = selectedPublisher;
    }

    public final void setCompletedId(int completedId) {
        this.completedId = completedId;
    }

    public final void setUpdatedId(int updatedId) {
        this.updatedId = updatedId;
    }

    /**
     * Returns the cached view when there is one. Otherwise it calls findViewById and caches only a
     * non-null result, so an id that is not found, for example before setContentView, is looked up
     * again on the next call.
     */
    public View findCachedViewById(int id) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            if (view == null) {
                view = null;
            } else {
                cache.put(id, view);
            }
        }

        return view;
    }

}
