/*
 * Holds the article screen's observable state and fills it from the API. The article list comes
 * from one lazily built ArticleDataSource whose paged list is created once at construction. Page
 * callbacks write the total count back here, and invalidateArticles restarts that list.
 */
package app.article;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PagedList;

import app.network.api.ApiClient;
import app.network.callback.ApiCallback;

import com.melvitix.ccc.network.datamodel.AllArticlesResponse;
import com.melvitix.ccc.network.datamodel.ArticleHomeData;
import com.melvitix.ccc.network.datamodel.ArticleHomeResponse;
import com.melvitix.ccc.network.datamodel.CollectData;
import com.melvitix.ccc.network.datamodel.CollectResponse;

import kotlin.Lazy;
import kotlin.LazyKt;

import retrofit2.Call;

public final class ArticleRepositoryImpl implements ArticleRepository {
    private final MutableLiveData<ArticleHomeData> articleHomeData = new MutableLiveData<>();
    /**
     * Must stay declared before articles: the articles initializer calls getSourceFactory, which
     * would otherwise read a null field. The lazy value is forced during construction and passes
     * this to ArticleDataSource before the later fields are set.
     */
    private final Lazy<ArticleDataSource> sourceFactory = LazyKt.lazy(() -> new ArticleDataSource(this));
    /**
     * Built once so every observer shares the same paged list; calling getPagedList again would
     * create a separate LiveData.
     */
    private final LiveData<PagedList<AllArticlesResponse.AllArticles.Data>> articles =
            getSourceFactory().getPagedList();
    private final MutableLiveData<Integer> totalCount = new MutableLiveData<>();
    private final MutableLiveData<Boolean> collectState = new MutableLiveData<>();

    private ArticleDataSource getSourceFactory() {
        return sourceFactory.getValue();
    }

    @Override
    public MutableLiveData<Boolean> getCollectState() {
        return collectState;
    }

    @Override
    public void collectArticle3(int id, int is_collected) {
        ApiClient.Companion.getApi().collectArticle(id, is_collected).enqueue(new ApiCallback<CollectResponse>() {
            @Override
            public void onSuccess(Call<CollectResponse> call, CollectResponse response) {
                // Only a response with code 0 updates the state. A null data payload counts as not
                // collected, and any other code leaves the previous value.
                if (response != null && response.getCode() == 0) {
                    CollectData data = response.getData();
                    ArticleRepositoryImpl.this.getCollectState().setValue(data != null && data.is_collected() == 1);
                }
            }
        });
    }

    @Override
    public LiveData<PagedList<AllArticlesResponse.AllArticles.Data>> getArticles() {
        return articles;
    }

    @Override
    public void invalidateArticles() {
        DataSource<Integer, AllArticlesResponse.AllArticles.Data> dataSource =
                getSourceFactory().getSourceLiveData().getValue();
        if (dataSource != null) {
            dataSource.invalidate();
        }
    }

    @Override
    public MutableLiveData<Integer> getTotalCount() {
        return totalCount;
    }

    @Override
    public MutableLiveData<ArticleHomeData> getArticleHomeData() {
        return articleHomeData;
    }

    @Override
    public void fetchArticleHomeData() {
        ApiClient.Companion.getApi().getArticleHomeData().enqueue(new ApiCallback<ArticleHomeResponse>() {
            @Override
            public void onSuccess(Call<ArticleHomeResponse> call, ArticleHomeResponse response) {
                // A null response leaves the previous home data in place.
                if (response != null) {
                    ArticleRepositoryImpl.this.getArticleHomeData().setValue(response.getData());
                }
            }
        });
    }
}
