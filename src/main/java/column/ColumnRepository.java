/*
 * Three paged lists, each a PositionalPagedLoader whose loadPage sends one request and passes the
 * reply's total and items to the loader's callback: the newest column's articles, the list of
 * columns, and one column's articles keyed by columnId. Successful replies also publish counts and
 * the newest section into MutableLiveData fields. fetchData fetches the header separately once a
 * column id is set. collectArticle publishes only the collected state from its reply, and the
 * shared sizeOf and invalidate helpers serve all three loaders.
 */
package column;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PagedList;

import app.network.api.ApiClient;
import app.network.callback.ApiCallback;
import app.network.callback.PositionalPagedLoader;

import com.melvitix.ccc.network.datamodel.ArticleColumnResponse;
import com.melvitix.ccc.network.datamodel.CollectResponse;
import com.melvitix.ccc.network.datamodel.ColumnContentHeaderResponse;
import com.melvitix.ccc.network.datamodel.NewArticle;
import com.melvitix.ccc.network.datamodel.TopicAndColumnArticles;
import com.melvitix.ccc.network.datamodel.TopicAndColumnContentDataResponse;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import retrofit2.Call;

/**
 * Columns (article type 2). The article tab's column section comes from GET /articles?type=2&new=1:
 * the newest column with its latest articles, and every column page by page. One column's page
 * comes from /articles/type/{id}/app/list_type (header) and list_data (its articles). A list loads
 * only once it is observed, so each screen fetches just what it shows.
 */
public final class ColumnRepository {
    /** Article type 2 is the column kind. */
    private static final int COLUMN_TYPE = 2;

    /**
     * Null until setColumnId; both the column's article loads and the header request read it at
     * the moment they run.
     */
    private Integer columnId;
    private final MutableLiveData<ArticleColumnResponse.New> newData = new MutableLiveData<>();
    /**
     * The newest column's article count, taken from the size of the list in its reply.
     */
    private final MutableLiveData<Integer> articleCount = new MutableLiveData<>();
    private final MutableLiveData<Integer> columnCount = new MutableLiveData<>();
    private final MutableLiveData<Boolean> collectResult = new MutableLiveData<>();
    private final MutableLiveData<ColumnContentHeaderResponse.Data> headerData = new MutableLiveData<>();
    /**
     * The total from the latest successful load of the set column's articles.
     */
    private final MutableLiveData<Integer> totalCount = new MutableLiveData<>();

    /** The newest column's articles come in one reply, so the first page holds them all. */
    private final PositionalPagedLoader<NewArticle> latestLoader = new PositionalPagedLoader<NewArticle>() {
        @Override
        public int getItemCount() {
            return sizeOf(articles);
        }

        @Override
        public void loadPage(int page, Function2<? super Integer, ? super List<? extends NewArticle>, Unit> callback) {
            // The page argument is not used: every load requests page 1, with 1 where the column
            // list sends its page size, and only the reply's new section is read.
            ApiClient.Companion.getApi().getArticleColumnHomeData(1, 1, COLUMN_TYPE, 1).enqueue(new ApiCallback<ArticleColumnResponse>() {
                @Override
                public void onSuccess(Call<ArticleColumnResponse> call, ArticleColumnResponse response) {
                    if (response != null && response.getCode() == 0) {
                        ArticleColumnResponse.New section = response.getData().getNew();
                        // A reply without a new section gives an empty list, so articleCount
                        // becomes 0. With 4 articles it becomes 4 and the callback gets total 4
                        // with all 4 in the first page.
                        List<NewArticle> list = section == null ? Collections.emptyList() : section.getData();
                        newData.setValue(section);
                        articleCount.setValue(list.size());
                        callback.invoke(list.size(), list);
                    }
                }
            });
        }
    };
    /**
     * Declared after latestLoader, so before this line runs the loader's getItemCount sees null,
     * which sizeOf turns into 0.
     */
    private final LiveData<PagedList<NewArticle>> articles = latestLoader.getPagedList();

    private final PositionalPagedLoader<ArticleColumnResponse.Data.Article> columnsLoader = new PositionalPagedLoader<ArticleColumnResponse.Data.Article>() {
        @Override
        public int getItemCount() {
            return sizeOf(columns);
        }

        @Override
        public void loadPage(int page, Function2<? super Integer, ? super List<? extends ArticleColumnResponse.Data.Article>, Unit> callback) {
            // The requested page goes through as asked, with 25 per page.
            ApiClient.Companion.getApi().getArticleColumnHomeData(page, 25, COLUMN_TYPE, 1).enqueue(new ApiCallback<ArticleColumnResponse>() {
                @Override
                public void onSuccess(Call<ArticleColumnResponse> call, ArticleColumnResponse response) {
                    if (response != null && response.getCode() == 0) {
                        // The value published and passed on is the reply's total, not the size of
                        // this page.
                        columnCount.setValue(response.getData().getTotal());
                        callback.invoke(response.getData().getTotal(), response.getData().getData());
                    }
                }
            });
        }
    };
    private final LiveData<PagedList<ArticleColumnResponse.Data.Article>> columns = columnsLoader.getPagedList();

    /** One column's articles; nothing is requested until setColumnId has run. */
    private final PositionalPagedLoader<TopicAndColumnArticles> contentLoader = new PositionalPagedLoader<TopicAndColumnArticles>() {
        @Override
        public int getItemCount() {
            return sizeOf(articleList);
        }

        @Override
        public void loadPage(int page, Function2<? super Integer, ? super List<? extends TopicAndColumnArticles>, Unit> callback) {
            if (columnId == null) return;
            // columnId is read when the page is requested, so setColumnId changes only later
            // loads, not a request already sent.
            ApiClient.Companion.getApi().getTopicAndColumnContentData(columnId, page, 25).enqueue(new ApiCallback<TopicAndColumnContentDataResponse>() {
                @Override
                public void onSuccess(Call<TopicAndColumnContentDataResponse> call, TopicAndColumnContentDataResponse response) {
                    if (response != null && response.getCode() == 0) {
                        // As with the column list, the total covers all of the column's articles,
                        // not just this page.
                        totalCount.setValue(response.getData().getTotal());
                        callback.invoke(response.getData().getTotal(), response.getData().getData());
                    }
                }
            });
        }
    };
    private final LiveData<PagedList<TopicAndColumnArticles>> articleList = contentLoader.getPagedList();

    /**
     * A null LiveData, as during construction, and one without a value yet both count as 0 items.
     */
    private static int sizeOf(LiveData<? extends PagedList<?>> list) {
        PagedList<?> loaded = list == null ? null : list.getValue();
        return loaded == null ? 0 : loaded.size();
    }

    /**
     * A loader with no source yet has never been observed, so there is nothing to reload and it is
     * skipped.
     */
    private static void invalidate(PositionalPagedLoader<?> loader) {
        DataSource<?, ?> source = loader.getSourceLiveData().getValue();
        if (source != null) source.invalidate();
    }

    /**
     * Only stores the id; nothing is loaded until the article list is observed or fetchData runs.
     */
    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    /**
     * Reloads the lists that have been observed, and the header when a column is set.
     */
    public void fetchData() {
        // All three lists are invalidated before the column check, so with no column set the lists
        // still reload and only the header request below is skipped.
        invalidate(latestLoader);
        invalidate(columnsLoader);
        invalidate(contentLoader);
        if (columnId == null) return;
        // The header comes from its own request, not tied to the article list, so either reply can
        // arrive first.
        ApiClient.Companion.getApi().getArticleColumnContentHeader(columnId).enqueue(new ApiCallback<ColumnContentHeaderResponse>() {
            @Override
            public void onSuccess(Call<ColumnContentHeaderResponse> call, ColumnContentHeaderResponse response) {
                if (response != null && response.getCode() == 0) {
                    headerData.setValue(response.getData());
                }
            }
        });
    }

    /**
     * isCollected 1 adds the article to the collection and 0 removes it; the reply's state is
     * published.
     */
    public void collectArticle(int articleId, int isCollected) {
        ApiClient.Companion.getApi().collectArticle(articleId, isCollected).enqueue(new ApiCallback<CollectResponse>() {
            @Override
            public void onSuccess(Call<CollectResponse> call, CollectResponse response) {
                if (response != null && response.getCode() == 0) {
                    // True only when the reply carries data with is_collected equal to 1; a reply
                    // with no data publishes false.
                    collectResult.setValue(response.getData() != null && response.getData().is_collected() == 1);
                }
            }
        });
    }

    /**
     * The getters return the fields themselves, the same objects the replies update.
     */
    public MutableLiveData<ArticleColumnResponse.New> getNewData() {
        return newData;
    }

    public LiveData<PagedList<NewArticle>> getArticles() {
        return articles;
    }

    public MutableLiveData<Integer> getArticleCount() {
        return articleCount;
    }

    public LiveData<PagedList<ArticleColumnResponse.Data.Article>> getColumns() {
        return columns;
    }

    public MutableLiveData<Integer> getColumnCount() {
        return columnCount;
    }

    public MutableLiveData<Boolean> getCollectResult() {
        return collectResult;
    }

    public MutableLiveData<ColumnContentHeaderResponse.Data> getHeaderData() {
        return headerData;
    }

    public LiveData<PagedList<TopicAndColumnArticles>> getArticleList() {
        return articleList;
    }

    public MutableLiveData<Integer> getTotalCount() {
        return totalCount;
    }
}
