/*
 * Keeps two paged lists for the topic section: the newest topic's articles and the list of all
 * topics. Each is backed by a PositionalPagedLoader whose loadPage sends the request and passes
 * the reply's total and items to the loader's callback. Replies with code 0 also publish side
 * values into MutableLiveData fields: the newest section, its article count and the topic total.
 * fetchData invalidates whichever list already has a source. toggleCollection is a separate
 * request that publishes only the collected state from its reply.
 */
package app.topic;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PagedList;

import app.network.api.ApiClient;
import app.network.callback.ApiCallback;
import app.network.callback.PositionalPagedLoader;

import com.melvitix.ccc.network.datamodel.ArticleTopicResponse;
import com.melvitix.ccc.network.datamodel.CollectResponse;
import com.melvitix.ccc.network.datamodel.NewArticle;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import retrofit2.Call;

/**
 * The article tab's topic section, from GET /articles?type=1&new=1: the newest topic with its
 * latest articles, and every topic page by page.
 */
public final class ArticleTopicRepository {
    /** Article type 1 is the topic kind. */
    private static final int TOPIC_TYPE = 1;

    /**
     * Set on each successful newest-topic load, and set to null when that reply has no new
     * section.
     */
    private final MutableLiveData<ArticleTopicResponse.New> newSection = new MutableLiveData<>();
    private final MutableLiveData<Integer> latestCount = new MutableLiveData<>();
    private final MutableLiveData<Integer> allTopicsCount = new MutableLiveData<>();
    /**
     * Holds the state from the last successful toggle reply, not the state that was asked for.
     */
    private final MutableLiveData<Boolean> collectionToggled = new MutableLiveData<>();

    /**
     * The newest topic's articles come in one reply, so the first page holds them all.
     */
    private final PositionalPagedLoader<NewArticle> latestLoader = new PositionalPagedLoader<NewArticle>() {
        @Override
        public int getItemCount() {
            // latestArticles is assigned only after this loader is built, so a call before then
            // reads null here and counts 0.
            PagedList<NewArticle> loaded = latestArticles == null ? null : latestArticles.getValue();
            return loaded == null ? 0 : loaded.size();
        }

        @Override
        public void loadPage(int page, Function2<? super Integer, ? super List<? extends NewArticle>, Unit> callback) {
            // The page argument is not used: every load requests page 1, with 1 where the topic
            // list sends its page size, and only the reply's new section is read.
            ApiClient.Companion.getApi().getArticleTopicHomeData(1, 1, TOPIC_TYPE, 1).enqueue(new ApiCallback<ArticleTopicResponse>() {
                @Override
                public void onSuccess(Call<ArticleTopicResponse> call, ArticleTopicResponse response) {
                    if (response != null && response.getCode() == 0) {
                        ArticleTopicResponse.New section = response.getData().getNew();
                        // A reply without a new section gives an empty list, so the count becomes
                        // 0 and the loader is told there are no items. With 7 articles,
                        // latestCount becomes 7 and the callback gets total 7 with all 7, so the
                        // first page is the whole list.
                        List<NewArticle> articles = section == null ? Collections.emptyList() : section.getData();
                        newSection.setValue(section);
                        latestCount.setValue(articles.size());
                        callback.invoke(articles.size(), articles);
                    }
                }
            });
        }
    };
    private final LiveData<PagedList<NewArticle>> latestArticles = latestLoader.getPagedList();

    private final PositionalPagedLoader<ArticleTopicResponse.TopicItem> topicsLoader = new PositionalPagedLoader<ArticleTopicResponse.TopicItem>() {
        @Override
        public int getItemCount() {
            PagedList<ArticleTopicResponse.TopicItem> loaded = allTopics == null ? null : allTopics.getValue();
            return loaded == null ? 0 : loaded.size();
        }

        @Override
        public void loadPage(int page, Function2<? super Integer, ? super List<? extends ArticleTopicResponse.TopicItem>, Unit> callback) {
            // Here the requested page goes through as asked, with 25 per page.
            ApiClient.Companion.getApi().getArticleTopicHomeData(page, 25, TOPIC_TYPE, 1).enqueue(new ApiCallback<ArticleTopicResponse>() {
                @Override
                public void onSuccess(Call<ArticleTopicResponse> call, ArticleTopicResponse response) {
                    if (response != null && response.getCode() == 0) {
                        // The reply's total, not this page's size, is both published and passed to
                        // the loader, so the count covers every topic even when only one page is
                        // loaded.
                        allTopicsCount.setValue(response.getData().getTotal());
                        callback.invoke(response.getData().getTotal(), response.getData().getData());
                    }
                }
            });
        }
    };
    /**
     * Declared after topicsLoader for the same reason as latestArticles, which is why
     * topicsLoader's getItemCount checks for null.
     */
    private final LiveData<PagedList<ArticleTopicResponse.TopicItem>> allTopics = topicsLoader.getPagedList();

    /**
     * Each getter returns the field itself, so an observer sees every value this class sets, and a
     * caller holding it could set values too.
     */
    public MutableLiveData<ArticleTopicResponse.New> getNewSection() {
        return newSection;
    }

    public LiveData<PagedList<NewArticle>> getLatestArticles() {
        return latestArticles;
    }

    public MutableLiveData<Integer> getLatestCount() {
        return latestCount;
    }

    public LiveData<PagedList<ArticleTopicResponse.TopicItem>> getAllTopics() {
        return allTopics;
    }

    public MutableLiveData<Integer> getAllTopicsCount() {
        return allTopicsCount;
    }

    public MutableLiveData<Boolean> getCollectionToggled() {
        return collectionToggled;
    }

    /**
     * Reloads both lists. Before a list is first observed it has no source yet, and its first
     * observer loads it.
     */
    public void fetchData() {
        // Each list is checked on its own, so a list not yet observed is skipped while the other
        // is still reloaded.
        DataSource<?, ?> latest = latestLoader.getSourceLiveData().getValue();
        if (latest != null) latest.invalidate();
        DataSource<?, ?> topics = topicsLoader.getSourceLiveData().getValue();
        if (topics != null) topics.invalidate();
    }

    /**
     * isCollected 1 adds the article to the collection and 0 removes it; the reply's state is
     * published.
     */
    public void toggleCollection(int articleId, int isCollected) {
        ApiClient.Companion.getApi().collectArticle(articleId, isCollected).enqueue(new ApiCallback<CollectResponse>() {
            @Override
            public void onSuccess(Call<CollectResponse> call, CollectResponse response) {
                if (response != null && response.getCode() == 0) {
                    // True only when the reply carries data with is_collected equal to 1; a reply
                    // with no data publishes false.
                    collectionToggled.setValue(response.getData() != null && response.getData().is_collected() == 1);
                }
            }
        });
    }
}
