/*
 * Shows one column's content page: a header, a total count and a paged article list with collect
 * toggles. onCreate inflates the layout, hands the column_id extra to the lazily built
 * ColumnViewModel and builds the list. Each onResume shows the loading indicator and calls
 * fetchData. The observers registered in initViews then push header, list, count and collect
 * results back into the views. Views are reached through findViewCached, and collect taps go
 * through checkLoginAndRun with a ColumnToggleAction, which calls back into the view model via
 * viewModelOf.
 */
package com.melvitix.ccc.view.article.column.cotent;

import app.base.BaseActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.imageview.ShapeableImageView;
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.ColumnContentHeaderResponse;
import com.melvitix.ccc.utilties.custom.EvenGridItemDecoration;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import app.network.callback.CreatorViewModelFactory;

import column.ColumnViewModel;

import decoration.SpacingItemDecoration;

import java.util.LinkedHashMap;
import java.util.Map;

import androidx.paging.PagedList;

import app.settings.AppUtilsKt;
import app.settings.ArticleNavigation;
import app.settings.ClickGuard;
import app.settings.DialogHelper;
import app.settings.FlagStore;

import app.article.ui.TopicArticleAdapter;

public final class ArticleColumnContentActivity extends BaseActivity {

    /**
     * Created in setupColumnList; until then the list observer in initViews skips submitting pages
     * because this is still null.
     */
    private TopicArticleAdapter adapter;

    /**
     * Maps view ids to views already found by findViewCached; entries are added on the first
     * successful lookup and never removed, so they live as long as the activity.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /** 欄內容VModel */
    private final Lazy viewModelLazy;

    static {
        new Companion(null);
    }

    /**
     * Wraps the view-model lookup in a Kotlin lazy, so the provider runs on the first getViewModel
     * call and later calls return the same object. ViewModelProvider keeps one ColumnViewModel per
     * activity store, so the factory's creator runs only when none is stored yet.
     */
    public ArticleColumnContentActivity() {
        final class ViewModelProducer extends Lambda<ColumnViewModel> implements Function0<ColumnViewModel> {
            @Override
            public final ColumnViewModel invoke() {
                ArticleColumnContentActivity activity = ArticleColumnContentActivity.this;
                ColumnViewModelInitializer initializer = ColumnViewModelInitializer.INSTANCE;
                // INSTANCE is assigned during class initialization, so the factory branch with
                // ColumnRepository is the one taken here.
                return initializer == null
                        ? new ViewModelProvider(activity).get(ColumnViewModel.class)
                        : new ViewModelProvider(activity, new CreatorViewModelFactory(initializer))
                                .get(ColumnViewModel.class);
            }

            ViewModelProducer() {
                super(0);
            }
        }
        viewModelLazy = LazyKt.lazy(new ViewModelProducer());
    }

    /**
     * Static bridge that ColumnToggleAction uses to reach this activity's view model.
     */
    public static final ColumnViewModel viewModelOf(ArticleColumnContentActivity activity) {
        return activity.getViewModel();
    }

    /**
     * The first call builds the view model through ViewModelProvider, which needs the activity to
     * be attached, so calls belong in onCreate or later.
     */
    public ColumnViewModel getViewModel() {
        return (ColumnViewModel) viewModelLazy.getValue();
    }

    /**
     * Registers four observers with this activity as lifecycle owner: header data, the paged
     * article list, the total count and the collect result.
     */
    @Override
    public void initViews() {
        // 監聽欄內容資料更新
        getViewModel().getHeaderData().observe(this, (ColumnContentHeaderResponse.Data data) -> {
            // bindHeader sets the title and name texts from the same type name. It loads image1
            // twice, blurred with radius 10 and sampling 1 into the background and unchanged into
            // the cover, then fills the author and description texts.
            bindHeader(data.getType());
        });

        getViewModel().getArticleList().observe(this, (PagedList items) -> {
            // Pairs with showLoading in onResume; the indicator is hidden on every list delivery,
            // even when the adapter does not exist yet and the list is dropped.
            dismissLoading();
            if (adapter != null) {
                adapter.submitList(items);
            }
        });

        // The observed count is passed as the format argument of article_column_total.
        getViewModel().getTotalCount().observe(this, (Integer t) -> {
            ((TextView) findViewCached(R.id.txtTotalColumn_content))
                    .setText(getString(R.string.article_column_total, t));
        });

        // The Boolean is unboxed when passed on, so the observed value must not be null.
        getViewModel().getCollectResult().observe(this, (Boolean isCollecting) -> {
            showCollectionState(isCollecting);
        });
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_column_content);
        // A missing column_id extra yields 0, which is still passed on to the view model.
        int columnId = getIntent().getIntExtra("column_id", 0);
        // onCreate runs before onResume, so the id is set before the first fetchData call.
        getViewModel().setColumnId(columnId);
        // Runs after setContentView so findViewCached can resolve the back button and the list.
        setupColumnList();
    }

    /** 頁面顯示時顯示載入中並重新取得資料 */
    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground shows the indicator and refetches; the article-list
        // observer hides it again.
        showLoading();
        getViewModel().fetchData();
    }

    /** 設置欄內容列表 */
    private void setupColumnList() {
        // 設置返回按鈕
        ClickGuard.setGuardedClickListener((ImageView) findViewCached(R.id.imgBackColumn_content), new Function0() {
            public final void back() {
                onBackPressed();
            }

            // Kotlin Function0 callback for the guarded back-button listener; invoke returns
            // Unit.INSTANCE as Kotlin callers expect.
            @Override
            public Object invoke() {
                back();
                return Unit.INSTANCE;
            }
        });

        // 初始化 RecyclerView 與 Adapter
        RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.rvColumn_content);
        // Assigned before the adapter is attached, so list deliveries after this point reach it.
        adapter = new TopicArticleAdapter();
        adapter.setListener(new TopicArticleAdapter.TopicArticleListener() {
            @Override
            public void onItemClick(int id) {
                ArticleNavigation.openArticle(ArticleColumnContentActivity.this, id);
            }

            @Override
            public boolean onCollectToggle(int id, boolean currentCollectFlag) {
                ArticleColumnContentActivity activity = ArticleColumnContentActivity.this;
                // Returns whatever checkLoginAndRun reports; the toggle itself is a
                // ColumnToggleAction that sends the inverse of currentCollectFlag for this id.
                return AppUtilsKt.checkLoginAndRun(activity, new ColumnToggleAction(currentCollectFlag, activity, id));
            }
        });
        recyclerView.setAdapter(adapter);

        // 根據 flag 動態設定 LayoutManager 和 ItemDecoration
        if (FlagStore.INSTANCE.isEnabled()) {
            // With the flag on, articles go into a two-column grid using the tablet spacing
            // dimensions; otherwise into a single-column list.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            // getDimension returns pixels as a float and the cast truncates, e.g. 12.75 becomes
            // 12.
            int spacingHStart = (int) recyclerView
                    .getContext()
                    .getResources()
                    .getDimension(R.dimen.article_topic_content_horizontal_spacing_tablet);
            int spacingVStart = (int) recyclerView
                    .getContext()
                    .getResources()
                    .getDimension(R.dimen.article_topic_content_vertical_spacing_tablet);
            recyclerView.addItemDecoration(
                    new EvenGridItemDecoration(0, 0, 0, 0, spacingHStart, spacingVStart, 2, 0, 143, null));
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
            recyclerView.setLayoutManager(layoutManager);
            int spacing = (int) recyclerView
                    .getContext()
                    .getResources()
                    .getDimension(R.dimen.article_topic_all_horizontal_spacing);
            // The same spacing value is passed for both arguments.
            recyclerView.addItemDecoration(new SpacingItemDecoration(spacing, spacing));
        }
    }

    /** 綁定內容 Header 資訊到 UI 元件 */
    private void bindHeader(final ColumnContentHeaderResponse.Data.Type type) {
        // 設定主題標題文字
        ((TextView) findViewCached(R.id.txtTitleColumn_content)).setText(type.getName());
        // 設定主題圖片（透過 Glide 套用 bitmap 轉換）
        Glide.with((ImageView) findViewCached(R.id.imgBgColumn_content))
                .load(type.getImage1())
                .apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(10, 1)))
                .into((ImageView) findViewCached(R.id.imgBgColumn_content));

        // 再次設定主題圖片（不套用轉換）
        Glide.with((ShapeableImageView) findViewCached(R.id.imgCoverColumn_content))
                .load(type.getImage1())
                .into((ShapeableImageView) findViewCached(R.id.imgCoverColumn_content));

        ((TextView) findViewCached(R.id.txtAuthorColumn_content)).setText(type.getAuthor());

        ((TextView) findViewCached(R.id.txtNameColumn_content)).setText(type.getName());

        ((TextView) findViewCached(R.id.txtDescriptionColumn_content)).setText(type.getDescription());
    }

    /** 顯示收藏狀態 */
    private void showCollectionState(final boolean isCollecting) {
        // True shows the collect dialog and the add message; false only switches the message.
        // Either way, the snackbar animation below then plays.
        if (isCollecting) {
            // 顯示收藏提示對話框
            DialogHelper.INSTANCE.createCollectDialog(this).show();
            // 更新提示文字為「新增收藏」
            ((TextView) findViewCached(R.id.txtCollectMessage))
                    .setText(getResources().getText(R.string.add_to_collection));
        } else if (!isCollecting) {
            // 更新提示文字為「移除收藏」
            ((TextView) findViewCached(R.id.txtCollectMessage))
                    .setText(getResources().getText(R.string.remove_collection));
        }

        // 建立動畫集合
        AnimationSet animationSet = new AnimationSet(true);

        // 設置動畫監聽器
        animationSet.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
            // A new AnimationSet and listener are built on every call; the layout is shown only
            // once the animation starts, not when the message text changes.
            @Override
            public void onAnimationStart(android.view.animation.Animation animation) {
                // 動畫開始前顯示收藏提示區塊
                ((ConstraintLayout) findViewCached(R.id.layoutCollectSnackbar)).setVisibility(View.VISIBLE);
            }

            // Hiding the layout at the end keeps the snackbar visible only while the animation
            // runs.
            @Override
            public void onAnimationEnd(android.view.animation.Animation animation) {
                // 動畫結束後隱藏提示區塊
                ((ConstraintLayout) findViewCached(R.id.layoutCollectSnackbar)).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(android.view.animation.Animation animation) {
                // 無需處理重複動畫
            }
        });

        // 加入預先定義的動畫
        final Animation snackbarAnimation = AnimationUtils.loadAnimation(this, R.anim.snackbar_anime);
        // loadAnimation inflates snackbar_anime anew on each call, so no animation object is
        // reused between calls.
        animationSet.addAnimation(snackbarAnimation);

        // 啟動提示動畫
        ((ConstraintLayout) findViewCached(R.id.layoutCollectSnackbar)).startAnimation(animationSet);
    }

    /** 取得或快取指定 View ID 的對應 View 實例。 */
    public View findViewCached(final int viewId) {
        // A cached view is returned without another findViewById call.
        View cachedView = viewCache.get(viewId);
        if (cachedView == null) {
            View foundView = findViewById(viewId);
            // Only non-null results are cached, so an id absent from the layout is searched again
            // on each call and returns null. Callers here cast and use the result directly, so
            // every id they pass must exist in the inflated layout.
            if (foundView != null) {
                cachedView = foundView;
                viewCache.put(viewId, cachedView);
            } else {
                cachedView = null;
            }
        }
        return cachedView;
    }

    /** 伴生物件。 */
    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
