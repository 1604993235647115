/*
 * Holds a topic screen's state and fills it from network calls. loadHeader stores the article id
 * and then fetches the header into header. The articles LiveData comes from a lazily built
 * ArticlesPagedLoader that reads that stored id, so article pages load only after loadHeader has
 * run. refresh invalidates the current data source, and collectArticle4 sends a collect request
 * and stores the result in collectedState.
 */
package topic;

import kotlin.Lazy;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.network.api.ApiClient;
import app.network.callback.ApiCallback;

import com.melvitix.ccc.network.datamodel.CollectResponse;
import com.melvitix.ccc.network.datamodel.TopicAndColumnArticles;
import com.melvitix.ccc.network.datamodel.TopicContentHeaderResponse;

import androidx.paging.DataSource;
import androidx.paging.PagedList;

import retrofit2.Call;

final public class TopicRepositoryImpl implements TopicRepository {
    /**
     * Stays null until loadHeader runs; the loader reads it through getArticleId.
     */
    private Integer articleId;
    private final MutableLiveData<TopicContentHeaderResponse.Data> header
            = new MutableLiveData<>();
    /**
     * The lazy value is created on the first getPager call, which the articles initializer makes
     * during construction. pager must be declared above articles, because field initializers run
     * in textual order and would otherwise call getValue on a null field.
     */
    private final Lazy<ArticlesPagedLoader> pager = kotlin.LazyKt.lazy(new kotlin.jvm.functions.Function0<ArticlesPagedLoader>() {
        @Override
        public ArticlesPagedLoader invoke() {
            return new ArticlesPagedLoader(TopicRepositoryImpl.this);
        }
    });
    private final MutableLiveData<Boolean> collectedState = new MutableLiveData<>();
    private final LiveData<PagedList<TopicAndColumnArticles>> articles = getPager().getPagedList();

    /**
     * Static accessor that lets the loader read the private article id.
     */
    public static final Integer getArticleId(TopicRepositoryImpl repository) {
        return repository.articleId;
    }

    private ArticlesPagedLoader getPager() {
        return pager.getValue();
    }



    @Override
    public void loadHeader(int articleId) {
        // The id is stored before the request, so article loading can use it even if the header
        // request fails.
        this.articleId = articleId;
        ApiClient.Companion.getApi().getArticleTopicContentHeader(articleId)
                .enqueue(new ApiCallback<TopicContentHeaderResponse>() {
                    @Override
                    public void onSuccess(Call<TopicContentHeaderResponse> call,
                                          TopicContentHeaderResponse response){
                        if (response != null){
                            // A null response leaves the previous header value in place.
                            getHeader().setValue(response.getData());
                        }

                    }
                });
    }

    @Override
    public MutableLiveData<TopicContentHeaderResponse.Data> getHeader() {
        return header;
    }

    @Override
    public void refresh() {
        // Invalidating the current source makes paging create a new one and reload from the start.
        // Before any source exists the value is null, and nothing happens.
        DataSource value = (DataSource) getPager().getSourceLiveData().getValue();
        if (value != null) value.invalidate();
    }

    @Override
    public LiveData<PagedList<TopicAndColumnArticles>> getArticles() {
        return articles;
    }

    @Override
    public MutableLiveData<Boolean> getCollectedState() {
        return collectedState;
    }

    @Override
    public void collectArticle4(int articleId, int collectState) {
        ApiClient.Companion.getApi().collectArticle(articleId, collectState)
                .enqueue(new ApiCallback<CollectResponse>() {
                    @Override
                    public void onSuccess(Call<CollectResponse> call, CollectResponse response) {
                        // Only a response with code 0 updates the state. It becomes true only when
                        // data is present and is_collected equals 1; any other value gives false.
                        if (response != null && response.getCode() == 0){
                            getCollectedState().setValue(
                                    response.getData() != null && response.getData().is_collected() == 1);
                        }
                    }
                });
    }
}
