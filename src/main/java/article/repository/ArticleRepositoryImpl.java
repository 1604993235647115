/*
 * Keeps the article paging state and the collect action in one repository object. A lazily created
 * ArticlePagingSource builds the paged article LiveData. setCategoryId stores the new id and
 * invalidates the current data source, so paging reloads with that id. collectArticle sends the
 * request to the API and publishes the server's collected flag to collectedState.
 */
package article.repository;

import kotlin.Lazy;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melvitix.ccc.network.datamodel.AllArticlesResponse;
import com.melvitix.ccc.network.datamodel.CollectResponse;

import androidx.paging.PagedList;

import kotlin.jvm.internal.Intrinsics;

import app.network.api.ApiClient;

import app.network.callback.ApiCallback;
import app.network.callback.PositionalPagedLoader;

public final class ArticleRepositoryImpl implements ArticleRepository {
    private final Lazy<ArticlePagingSource> pagingSource = kotlin.LazyKt.lazy(() -> new ArticlePagingSource(this));
    private long categoryId;
    /**
     * Field initializers run in declaration order, so pagingSource must be declared above this
     * line; calling getPagingSource() here creates it.
     */
    private final LiveData<PagedList<AllArticlesResponse.AllArticles.Data>> articles = getPagingSource().getPagedList();
    private final MutableLiveData<Integer> totalCount = new MutableLiveData<>();
    private final MutableLiveData<Boolean> collectedState = new MutableLiveData<>();

    /**
     * Lets ArticlePagingSource read the private category id each time it requests a page.
     */
    public static final long access$getCategoryId(ArticleRepositoryImpl repository) {
        return repository.categoryId;
    }

    private ArticlePagingSource getPagingSource() {
        return this.pagingSource.getValue();
    }

    @Override
    public LiveData<PagedList<AllArticlesResponse.AllArticles.Data>> getArticles() {
        return this.articles;
    }

    @Override
    public MutableLiveData<Integer> getTotalCount() {
        return this.totalCount;
    }

    @Override
    public MutableLiveData<Boolean> getCollectedState() {
        return this.collectedState;
    }

    @Override
    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
        // When no data source exists yet, only the id is stored, and later page requests read it.
        PositionalPagedLoader.PositionalDataSource value = (PositionalPagedLoader.PositionalDataSource) getPagingSource().getSourceLiveData().getValue();
        if (value != null) {
            value.invalidate();
        }
    }

    @Override
    public void collectArticle(int articleId, int isCollected) {
        ApiClient.ApiClientCompanion.getApi().collectArticle(articleId, isCollected).enqueue(new ApiCallback<CollectResponse>(false, 1, null) {
            @Override
            public void onSuccess(retrofit2.Call<CollectResponse> call, CollectResponse response) {
                Intrinsics.checkNotNullParameter(call, "call");
                // Only a response with code 0 updates the collected state; any other code leaves
                // the previous value in place.
                if (response != null && response.getCode() == 0) {
                    // Publishes true only when the response data is present and its is_collected
                    // is 1; missing data gives false.
                    ArticleRepositoryImpl.this.getCollectedState().setValue(Boolean.valueOf((response != null ? response.getData() : null) != null && response.getData().is_collected() == 1));
                }
            }
        });
    }
}
