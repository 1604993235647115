/*
 * Shows one topic's content page: a header and a paged article list with collect toggles. onCreate
 * inflates the layout, passes the topic_id extra to the lazily built TopicViewModel via
 * loadHeader, and builds the list. Each onResume shows loading and calls refresh. Observers from
 * initViews then route header, list and collect results into the views. Views come from
 * findViewCached, and collect taps pass a TopicToggleAction to checkLoginAndRun, which reaches the
 * view model through viewModelOf.
 */
package com.melvitix.ccc.view.article.topic.content;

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
import com.melvitix.ccc.R;
import com.melvitix.ccc.network.datamodel.TopicContentHeaderResponse;
import com.melvitix.ccc.utilties.custom.EvenGridItemDecoration;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import app.network.callback.CreatorViewModelFactory;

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

import kotlin.collections.CollectionsKt;

import topic.TopicViewModel;

import kotlin.text.StringsKt;

public final class ArticleTopicContentActivity extends BaseActivity {

    /**
     * Created in setupTopicList; until then the list observer skips submitting pages because this
     * is still null.
     */
    private TopicArticleAdapter adapter;

    /**
     * Maps view ids to views already found by findViewCached; entries are added on the first
     * successful lookup and never removed.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /** 主題內容 ViewModel，於首次存取時建立 */
    private final Lazy viewModelLazy;

    static {
        new Companion(null);
    }

    /**
     * Kotlin lazy runs the provider once on the first getViewModel call; ViewModelProvider then
     * keeps one TopicViewModel per activity store, so the creator runs only when none is stored
     * yet.
     */
    public ArticleTopicContentActivity() {
        final class ViewModelProducer extends Lambda<TopicViewModel> implements Function0<TopicViewModel> {
            @Override
            public final TopicViewModel invoke() {
                ArticleTopicContentActivity activity = ArticleTopicContentActivity.this;
                TopicViewModelInitializer initializer = TopicViewModelInitializer.INSTANCE;
                // TopicViewModelInitializer.INSTANCE is a static final set when its class loads,
                // so it is non-null here and the factory branch building on TopicRepositoryImpl is
                // taken.
                return initializer == null
                        ? new ViewModelProvider(activity).get(TopicViewModel.class)
                        : new ViewModelProvider(activity, new CreatorViewModelFactory(initializer))
                                .get(TopicViewModel.class);
            }

            ViewModelProducer() {
                super(0);
            }
        }
        viewModelLazy = LazyKt.lazy(new ViewModelProducer());
    }

    /**
     * Static bridge that TopicToggleAction uses to reach this activity's view model.
     */
    public static final TopicViewModel viewModelOf(ArticleTopicContentActivity activity) {
        return activity.getViewModel();
    }

    /**
     * The first call builds the view model through ViewModelProvider, so it needs an attached
     * activity, i.e. onCreate or later.
     */
    public TopicViewModel getViewModel() {
        return (TopicViewModel) viewModelLazy.getValue();
    }

    /** 頁面初始化，設置資料訂閱，監聽資料變化並更新 UI */
    @Override
    public void initViews() {
        // The whole header Data goes to bindHeader, which reads its type for the image, title,
        // name and update text.
        getViewModel().getHeader().observe(this, (TopicContentHeaderResponse.Data updatedTopic) -> {
            bindHeader(updatedTopic);
        });

        getViewModel().getArticles().observe(this, (PagedList items) -> {
            // Pairs with showLoading in onResume; the indicator is hidden on every list delivery,
            // even when the list is dropped for lack of an adapter.
            dismissLoading();
            if (adapter != null) {
                adapter.submitList(items);
            }
        });

        // The Boolean is unboxed when passed on, so the observed value must not be null.
        getViewModel().getCollectedState().observe(this, (Boolean isCollecting) -> {
            showCollectionState(isCollecting);
        });
    }

    /**
     * 當 Activity 被啟動時執行，此處進行主要 UI 配置及資料加載 1. 解析傳入的主題 ID 並通知 ViewModel
     * 2. 設置主題列表畫面
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_topic_content);
        // A missing topic_id extra yields 0, which is still passed to loadHeader.
        int topicId = getIntent().getIntExtra("topic_id", 0);
        // The id must be set before onResume calls refresh.
        getViewModel().loadHeader(topicId);
        // Runs after setContentView so findViewCached can resolve the list and back-button views.
        setupTopicList();
    }

    /** 在 Activity 回到前台時執行，顯示載入中並重新觸發資料加載 */
    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground shows the indicator and reloads; the article-list
        // observer hides it again.
        showLoading();
        getViewModel().refresh();
    }

    /** 設定主題文章列表及返回鍵事件 */
    private void setupTopicList() {
        // 建立並初始化 RecyclerView
        RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.rvTopic_content);

        // Assigned before the adapter is attached, so list deliveries after this point reach it.
        adapter = new TopicArticleAdapter();
        adapter.setListener(new TopicArticleAdapter.TopicArticleListener() {
            @Override
            public void onItemClick(int id) {
                ArticleNavigation.openArticle(ArticleTopicContentActivity.this, id);
            }

            @Override
            public boolean onCollectToggle(int id, boolean currentCollectFlag) {
                ArticleTopicContentActivity activity = ArticleTopicContentActivity.this;
                // Returns whatever checkLoginAndRun reports; the TopicToggleAction sends the
                // inverse of currentCollectFlag for this id.
                return AppUtilsKt.checkLoginAndRun(activity, new TopicToggleAction(currentCollectFlag, activity, id));
            }
        });
        recyclerView.setAdapter(adapter);
        if (FlagStore.INSTANCE.isEnabled()) {
            // With the flag on, articles use a two-column grid with the tablet spacing dimensions;
            // otherwise a single-column list.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            // getDimension returns pixels as a float and the cast truncates, e.g. 12.75 becomes
            // 12.
            int horizontalSpacing = (int) recyclerView
                    .getContext()
                    .getResources()
                    .getDimension(R.dimen.article_topic_content_horizontal_spacing_tablet);
            int verticalSpacing = (int) recyclerView
                    .getContext()
                    .getResources()
                    .getDimension(R.dimen.article_topic_content_vertical_spacing_tablet);
            recyclerView.addItemDecoration(
                    new EvenGridItemDecoration(
                            0, 0, 0, 0, horizontalSpacing, verticalSpacing, 2, 0, 143, null));
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            int spacing = (int) recyclerView
                    .getContext()
                    .getResources()
                    .getDimension(R.dimen.article_topic_all_horizontal_spacing);
            // The same spacing value is passed for both arguments.
            recyclerView.addItemDecoration(new SpacingItemDecoration(spacing, spacing));
        }

        // 綁定返回按鈕事件
        ImageView backImage = (ImageView) findViewCached(R.id.imgBackTopic_content);
        ClickGuard.setGuardedClickListener(backImage, new Function0() {

            public final void back() {
                onBackPressed();
            }

            @Override
            public Object invoke() {
                // Kotlin Function0 callback for the guarded back button; invoke returns
                // Unit.INSTANCE as Kotlin callers expect.
                back();
                return Unit.INSTANCE;
            }
        });
    }

    /** 綁定主題畫面的 Header，包含主題圖片、標題及更新時間 */
    private void bindHeader(final TopicContentHeaderResponse.Data data) {
        // The background image loads without a transformation, and the title and name texts both
        // show the type name. The update text keeps the part of updatedAt before the first space:
        // "abc def" formats as "abc". With no space the whole string is kept, because split always
        // returns at least one element.
        TopicContentHeaderResponse.Data.Type type = data.getType();

        ((TextView) findViewCached(R.id.txtTitleTopic_content)).setText(type.getName());
        // Glide 加載主題圖片
        Glide.with((ImageView) findViewCached(R.id.imgBgTopic_content))
                .load(type.getImage1())
                .into((ImageView) findViewCached(R.id.imgBgTopic_content));
        ((TextView) findViewCached(R.id.txtNameTopic_content)).setText(type.getName());
        // 只顯示更新時間中第一個空白前的部分
        ((TextView) findViewCached(R.id.txtUpdateTopic_content))
                .setText(getString(
                        R.string.article_update_at,
                        CollectionsKt.getOrNull(
                                StringsKt.split(type.getUpdatedAt(), new String[] {" "}, false, 0), 0)));
    }

    /** 更新收藏狀態提示，處理動畫顯示與訊息文字 */
    private void showCollectionState(final boolean isCollecting) {
        // 收藏時顯示收藏提示 Dialog
        if (isCollecting) {
            // Only the collecting case shows the dialog; both cases then set the message and play
            // the snackbar animation.
            DialogHelper.INSTANCE.createCollectDialog(this).show();
            ((TextView) findViewCached(R.id.txtCollectMessage))
                    .setText(getResources().getText(R.string.add_to_collection));
        } else if (!isCollecting) {
            // 否則更新提示文字
            ((TextView) findViewCached(R.id.txtCollectMessage))
                    .setText(getResources().getText(R.string.remove_collection));
        }

        // 顯示動畫，當收藏狀態更新時顯示收藏提示
        AnimationSet animation = new AnimationSet(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            // The layout becomes visible only when the animation starts, not when the message text
            // changes.
            @Override
            public void onAnimationStart(android.view.animation.Animation animation) {
                ((ConstraintLayout) findViewCached(R.id.layoutCollectSnackbar)).setVisibility(View.VISIBLE);
            }

            // Hiding the layout at the end keeps the snackbar visible only while the animation
            // runs.
            @Override
            public void onAnimationEnd(android.view.animation.Animation animation) {
                ((ConstraintLayout) findViewCached(R.id.layoutCollectSnackbar))
                        .setVisibility(View.GONE); // 隱藏提示視圖
            }

            @Override
            public void onAnimationRepeat(android.view.animation.Animation animation) {}
        });
        // A new AnimationSet, listener and snackbar_anime instance are built on every call.
        Animation snackBarAnime = AnimationUtils.loadAnimation(this, R.anim.snackbar_anime);
        animation.addAnimation(snackBarAnime);
        ((ConstraintLayout) findViewCached(R.id.layoutCollectSnackbar)).startAnimation(animation); // 啟動動畫
    }

    /** 快取並回傳 View，若未曾存取過則透過 findViewById 查找並存入快取。 */
    public View findViewCached(final int viewId) {
        // A cached view is returned without another findViewById call.
        View cachedView = viewCache.get(viewId);
        if (cachedView == null) {
            View foundView = findViewById(viewId);
            // Only non-null results are cached, so an id absent from the layout is searched again
            // and returns null each time. Callers cast and use the result directly, so every id
            // passed must exist in the inflated layout.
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
