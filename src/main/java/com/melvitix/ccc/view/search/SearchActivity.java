/*
 * Search screen with a keyword field above a container that shows either a search history fragment
 * or a SearchResultFragment2. Typing writes the text into the SearchViewModel keyword LiveData and
 * schedules the view model's runSearch 500 ms later; each keystroke cancels the previous schedule,
 * so the search runs only after a pause. Pressing done, or opening with a "keyword" or "tag_name"
 * extra, adds the keyword to a recent list of at most five entries, saves that list as JSON in
 * UserSettings and shows the results fragment. The handler, runnable, keyword list and view model
 * are created lazily on first use and shared by these paths; onDestroy cancels any pending search.
 */
package com.melvitix.ccc.view.search;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;

import com.google.gson.Gson;
import com.melvitix.ccc.R;
import com.melvitix.ccc.utilties.custom.CustomEditText;

import app.network.callback.CreatorViewModelFactory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.search.SearchFragment;
import app.search.SearchResultFragment2;

import search.SearchViewModel;

import app.settings.ClickGuard;
import app.settings.KeyboardHelper;
import app.settings.UserSettings;

import views.ViewIds;

public final class SearchActivity extends BaseActivity {
    /**
     * Set by replaceFragment; showResultFragment checks it so the fragment already shown is not
     * replaced again.
     */
    private Fragment currentFragment;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Reused for every return to history, which is what lets showResultFragment skip the swap by
     * an identity check.
     */
    private SearchFragment searchHistoryFragment = new SearchFragment();
    /**
     * Keyword of the last results request; onTextChanged compares the typed text with it to decide
     * whether to leave the results view.
     */
    private String currentKeyword;
    /**
     * True in the typing state and false in the idle state, as set by switchSearchState.
     */
    private final MutableLiveData<Boolean> isLoading;
    private final Lazy keywordsList$delegate;
    private final Lazy viewModel$delegate;
    private final Lazy handler$delegate;
    private final Lazy clearRunnable$delegate;

    static {
        new Companion(null);
    }

    public SearchActivity() {
        new SearchResultFragment2();
        this.currentKeyword = "";
        this.isLoading = new MutableLiveData<>(Boolean.FALSE);
        this.keywordsList$delegate = LazyKt.lazy(KeywordsLoader.INSTANCE);
        // Null when the base activity's view model is not a SearchViewModel, which is why every
        // caller checks for null.
        this.viewModel$delegate = LazyKt.lazy(() -> {
            ViewModel model = SearchActivity.super.getViewModel();
            return model instanceof SearchViewModel ? (SearchViewModel) model : null;
        });
        this.handler$delegate = LazyKt.lazy(HandlerFactory.INSTANCE);
        this.clearRunnable$delegate = LazyKt.lazy(() -> {
            SearchActivity activity = SearchActivity.this;
            // The view model is read when the runnable runs, not when it is created.
            Runnable runnable = () -> {
                SearchViewModel viewModel = activity.getViewModel();
                if (viewModel != null) {
                    viewModel.runSearch();
                }
            };
            return runnable;
        });
    }

    /**
     * Reads the field text, saves it to the recent list and shows results with the given category,
     * then hides the keyboard and drops focus from the field.
     */
    private final void saveKeywordAndSearch(String category) {
        int inputId = ViewIds.edtKeywordFilter;
        String keyword = String.valueOf(((CustomEditText)this.findCachedView(inputId)).getText());
        // Blank text and keywords already in the list are not added, but the list is still written
        // back and results are still shown.
        if (!StringsKt.isBlank(keyword) && !this.getKeywordsList().contains(keyword)) {
            // keep at most five recent keywords
            if (this.getKeywordsList().size() == 5) {
                // With [a, b, c, d, e] stored, searching f removes a and yields [b, c, d, e, f].
                this.getKeywordsList().remove(0);
            }

            this.getKeywordsList().add(keyword);
        }

        UserSettings.Companion settings = UserSettings.Companion;
        String json = (new Gson()).toJson(this.getKeywordsList());
        Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(keywordsList)");
        settings.setSearchKeyword(json);
        // Mode 1 records the keyword as currentKeyword and switches to the results fragment if it
        // is not already showing.
        this.showResultFragment(1, keyword, category);
        KeyboardHelper.Companion keyboard = KeyboardHelper.Companion;
        CustomEditText it = (CustomEditText)this.findCachedView(inputId);
        Intrinsics.checkNotNullExpressionValue(it, "edtKeywordFilter");
        keyboard.hideKeyboard(it);
        ((CustomEditText)this.findCachedView(inputId)).clearFocus();
    }

    /**
     * Bit 1 of the mask drops the category to null; the done key passes mask 1, so those searches
     * have no category.
     */
    static void saveKeywordAndSearch$default(SearchActivity activity, String category, int mask, Object marker) {
        activity.saveKeywordAndSearch((mask & 1) != 0 ? null : category);
    }

    /**
     * Mode 0 shows the history fragment, mode 1 shows results, and any other mode does nothing.
     */
    private final void showResultFragment(int mode, String keyword, String category) {
        if (mode != 0) {
            if (mode == 1) {
                // Throws if no keyword is given in results mode.
                Intrinsics.checkNotNull(keyword);
                this.currentKeyword = keyword;
                // When results are already showing, the existing fragment and its first category
                // argument are kept, and only currentKeyword changes.
                if (!(this.currentFragment instanceof SearchResultFragment2)) {
                    Fragment fragment = new SearchResultFragment2();
                    Bundle arguments = new Bundle();
                    arguments.putString("category", category);
                    fragment.setArguments(arguments);
                    this.replaceFragment(fragment, keyword);
                }
            }
        } else if (!Intrinsics.areEqual(this.currentFragment, this.searchHistoryFragment)) {
            // Switching to history also throws on a null keyword, though the keyword is not
            // otherwise used here.
            SearchFragment historyFragment = this.searchHistoryFragment;
            Intrinsics.checkNotNull(keyword);
            this.replaceFragment(historyFragment, keyword);
        }
    }

    /**
     * Guards setupKeywordInput so the watcher and action listener are attached only once, even
     * when both intent extras lead to a call.
     */
    private boolean keywordInputReady;

    /**
     * Bit value 4 drops the category to null; every caller passes 4.
     */
    static void showResultFragment$default(SearchActivity activity, int mode, String keyword, String category, int mask, Object marker) {
        activity.showResultFragment(mode, keyword, (mask & 4) != 0 ? null : category);
    }

    private final void setTransparentStatusBar() {
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Clearing the translucent flag and enabling system bar backgrounds are needed for the
        // status bar color set here to be drawn.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorDFDFDF));
    }

    // 0: typing a keyword, 1: idle input with the search icon
    private final void switchSearchState(int state) {
        // Any state other than 0 or 1 changes nothing.
        if (state != 0) {
            if (state == 1) {
                // The idle state schedules no search and restores the search icon in the field.
                this.isLoading.setValue(Boolean.FALSE);
                ((CustomEditText)this.findCachedView(ViewIds.edtKeywordFilter))
                        .setCompoundDrawablesWithIntrinsicBounds(this.getDrawable(R.drawable.ic_ccc_24_nav_search_small_gray),
                        null, null, null);
            }
        } else {
            this.isLoading.setValue(Boolean.TRUE);
            ((CustomEditText)this.findCachedView(ViewIds.edtKeywordFilter)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // Each entry into the typing state schedules runSearch; onTextChanged removes the
            // earlier post first, so typing "c", "ca", "cat" quickly runs one search 500 ms after
            // "t".
            this.getHandler().postDelayed(this.getClearRunnable(), 500L);
        }
    }

    /**
     * Lets the anonymous text watcher reach the private switchSearchState.
     */
    public static final void access$switchSearchState(SearchActivity activity, int state) {
        activity.switchSearchState(state);
    }

    /**
     * Picks the starting state from the intent: a non-empty "keyword" extra starts a search,
     * otherwise history is shown and input listeners are attached at once.
     */
    private final void initSearch() {
        this.setTransparentStatusBar();
        String keyword = this.getIntent().getStringExtra("keyword");
        if (keyword != null && keyword.length() != 0) {
            SearchViewModel viewModel = this.getViewModel();
            MutableLiveData<String> keywordData;
            if (viewModel == null) {
                keywordData = null;
            } else {
                keywordData = viewModel.getKeyword();
            }
            if (keywordData != null) {
                keywordData.setValue(keyword);
            }
            // The posted work runs after onCreate returns; because setupKeywordInput runs after
            // setKeywordText there, that setText fires no onTextChanged.
            SearchActivity activity = this;
            ((CustomEditText)this.findCachedView(ViewIds.edtKeywordFilter)).post(() -> applyKeywordExtra(activity, keyword));
            // Entering the typing state here also schedules a runSearch for the keyword already
            // placed in the view model.
            this.switchSearchState(0);
        } else {
            // Empty keyword with no category puts the history fragment in the container.
            showResultFragment$default(this, 0, "", null, 4, null);
            this.switchSearchState(1);
            this.setupKeywordInput();
        }
        String tagName = this.getIntent().getStringExtra("tag_name");
        // Handled apart from the keyword extra; if both are present, both posted actions run in
        // order and the tag search with category "specialTopic" comes last.
        if (tagName != null) {
            SearchActivity activity = this;
            ((CustomEditText)this.findCachedView(ViewIds.edtKeywordFilter)).post(() -> applyTagExtra(activity, tagName));
        }
    }

    /**
     * Fills the field, searches with the intent's "category" extra, then attaches the input
     * listeners.
     */
    private static final void applyKeywordExtra(SearchActivity activity, String keyword) {
        activity.setKeywordText(keyword);
        activity.saveKeywordAndSearch(activity.getIntent().getStringExtra("category"));
        activity.setupKeywordInput();
    }

    /**
     * Same as applyKeywordExtra, but the category is always "specialTopic".
     */
    private static final void applyTagExtra(SearchActivity activity, String tagName) {
        activity.setKeywordText(tagName);
        activity.saveKeywordAndSearch("specialTopic");
        activity.setupKeywordInput();
    }

    /**
     * The keyword parameter plays no part in the transaction.
     */
    private final void replaceFragment(Fragment fragment, String keyword) {
        FragmentManager manager = this.getSupportFragmentManager();
        Intrinsics.checkNotNull(manager);
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.vgSearchContainer, fragment);
        transaction.commit();
        // Recorded at once, even though the commit itself runs later, so the next identity check
        // already sees the new fragment.
        this.currentFragment = fragment;
    }

    private final void setupKeywordInput() {
        if (this.keywordInputReady) {
            return;
        }
        this.keywordInputReady = true;
        // The watcher and action listener are attached once here.
        int inputId = ViewIds.edtKeywordFilter;
        ((CustomEditText)this.findCachedView(inputId)).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Cancels the search scheduled by the previous keystroke before anything else
                // runs.
                SearchActivity.this.getHandler().removeCallbacks(SearchActivity.this.getClearRunnable());
                CharSequence text = ((CustomEditText)SearchActivity.this.findCachedView(ViewIds.edtKeywordFilter)).getText();
                // Three cases follow: empty text goes idle, clears the keyword and shows history;
                // text differing from currentKeyword updates the keyword, goes to typing and shows
                // history; text equal to currentKeyword updates the keyword and goes to typing
                // without switching fragments.
                boolean isEmpty = text == null || text.length() == 0;
                MutableLiveData<String> keywordData = null;
                if (isEmpty) {
                    SearchActivity.access$switchSearchState(SearchActivity.this, 1);
                    SearchViewModel viewModel = SearchActivity.this.getViewModel();
                    MutableLiveData<String> emptyKeywordData;
                    if (viewModel == null) {
                        emptyKeywordData = null;
                    } else {
                        emptyKeywordData = viewModel.getKeyword();
                    }
                    if (emptyKeywordData != null) {
                        // A null keyword clears the view model value rather than setting an empty
                        // string.
                        emptyKeywordData.setValue(null);
                    }
                    SearchActivity.showResultFragment$default(SearchActivity.this, 0, "", null, 4, null);
                } else if (!Intrinsics.areEqual(String.valueOf(sequence), SearchActivity.this.getCurrentKeyword())) {
                    // For example, after a search for "cat", typing "cats" lands here and returns
                    // to the history fragment.
                    SearchViewModel viewModel = SearchActivity.this.getViewModel();
                    if (viewModel != null) {
                        keywordData = viewModel.getKeyword();
                    }
                    if (keywordData != null) {
                        keywordData.setValue(String.valueOf(sequence));
                    }
                    SearchActivity.access$switchSearchState(SearchActivity.this, 0);
                    SearchActivity.showResultFragment$default(SearchActivity.this, 0, "", null, 4, null);
                } else {
                    // Text equal to the last searched keyword leaves whichever fragment is showing
                    // in place.
                    SearchViewModel viewModel = SearchActivity.this.getViewModel();
                    if (viewModel != null) {
                        keywordData = viewModel.getKeyword();
                    }
                    if (keywordData != null) {
                        keywordData.setValue(sequence.toString());
                    }
                    SearchActivity.access$switchSearchState(SearchActivity.this, 0);
                }
                long currentTimeMillis = System.currentTimeMillis();
                SearchActivity.this.setLastTypingTime(currentTimeMillis);
            }

            @Override
            public void afterTextChanged(Editable editable) {}

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}
        });
        ((CustomEditText)this.findCachedView(inputId)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // 6: IME action "done"
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Editable text = ((CustomEditText)SearchActivity.this.findCachedView(ViewIds.edtKeywordFilter)).getText();
                    Intrinsics.checkNotNull(text);
                    // Blank text on done starts no search; a non-blank one searches with no
                    // category.
                    if (!StringsKt.isBlank(text)) {
                        SearchActivity.saveKeywordAndSearch$default(SearchActivity.this, null, 1, null);
                    }
                }
                // Returning false leaves the event unconsumed, so the default handling of the
                // action still runs.
                return false;
            }
        });
    }

    private final void setupBackButton() {
        ImageView backButton = (ImageView)this.findCachedView(ViewIds.imgBackSearch);
        Intrinsics.checkNotNullExpressionValue(backButton, "imgBackSearch");
        // Back finishes the activity through the guarded listener.
        ClickGuard.setGuardedClickListener(backButton, () -> {
            SearchActivity.this.finish();
            return Unit.INSTANCE;
        });
    }

    /**
     * With the shared ViewModelFactory instance, the provider builds a SearchViewModel backed by a
     * new SearchRepositoryImpl; the default provider is used only when that instance is absent.
     */
    @Override
    protected ViewModel createViewModel() {
        ViewModelFactory factory = ViewModelFactory.INSTANCE;
        return factory == null ? new ViewModelProvider(this).get(SearchViewModel.class) : new ViewModelProvider(this, new CreatorViewModelFactory(factory)).get(SearchViewModel.class);
    }

    public final Handler getHandler() {
        return (Handler)this.handler$delegate.getValue();
    }

    /**
     * Loaded from UserSettings on first access; saveKeywordAndSearch edits this same list and then
     * writes it back.
     */
    public final List<String> getKeywordsList() {
        return (List)this.keywordsList$delegate.getValue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_search);
        this.initSearch();
        this.setupBackButton();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending runSearch so it does not fire after the activity is destroyed.
        this.getHandler().removeCallbacks(this.getClearRunnable());
        super.onDestroy();
    }

    public final Runnable getClearRunnable() {
        return (Runnable)this.clearRunnable$delegate.getValue();
    }

    public final String getCurrentKeyword() {
        return this.currentKeyword;
    }

    public final SearchViewModel getViewModel() {
        return (SearchViewModel)this.viewModel$delegate.getValue();
    }

    /**
     * The cursor is moved to the end of the text, for example position 3 for "cat".
     */
    public final void setKeywordText(String keyword) {
        EditText input = (CustomEditText)this.findCachedView(ViewIds.edtKeywordFilter);
        input.setText(keyword);
        input.setSelection(keyword.length());
    }

    /**
     * Same lookup as the reader screen: cache hit first, then findViewById, storing only views
     * that were found.
     */
    public View findCachedView(int id) {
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

    public final void setLastTypingTime(long time) {}

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
