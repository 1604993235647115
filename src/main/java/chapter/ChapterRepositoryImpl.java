/*
 * Each public method sends one Retrofit request through ApiClient and, in its onSuccess, writes
 * the reply into one of three MutableLiveData fields that the getters hand out. The requests share
 * no state, so a later reply simply replaces the earlier value in its field.
 */
package chapter;

import androidx.lifecycle.MutableLiveData;

import app.network.api.ApiClient;
import app.network.callback.ApiCallback;

import com.melvitix.ccc.network.datamodel.ArticleContentResponse;
import com.melvitix.ccc.network.datamodel.CollectResponse;
import com.melvitix.ccc.network.datamodel.LikeTopicResponse;
import com.melvitix.ccc.view.data_class.CollectResult;
import com.melvitix.ccc.view.data_class.LikeResult;

import retrofit2.Call;

/**
 * One article's page: its content (GET /articles/{id}), like and collect. Results are published
 * only for replies with code 0.
 */
public final class ChapterRepositoryImpl {
    private final MutableLiveData<ArticleContentResponse.Data> articleData = new MutableLiveData<>();
    private final MutableLiveData<CollectResult> collectResult = new MutableLiveData<>();
    /**
     * Like and collect results carry the article id they were asked for, so an observer can tell
     * which article a reply is about.
     */
    private final MutableLiveData<LikeResult> likeResult = new MutableLiveData<>();

    public void loadArticle(int articleId) {
        ApiClient.Companion.getApi().getArticlesContent(articleId).enqueue(new ApiCallback<ArticleContentResponse>() {
            @Override
            public void onSuccess(Call<ArticleContentResponse> call, ArticleContentResponse response) {
                if (response != null && response.getCode() == 0) {
                    articleData.setValue(response.getData());
                }
            }
        });
    }

    public void likeArticle(int articleId, boolean isLike) {
        // The boolean goes to the server as 1 for like and 0 for unlike.
        ApiClient.Companion.getApi().likeArticle(articleId, isLike ? 1 : 0).enqueue(new ApiCallback<LikeTopicResponse>() {
            @Override
            public void onSuccess(Call<LikeTopicResponse> call, LikeTopicResponse response) {
                if (response != null && response.getCode() == 0) {
                    // On every published result the first argument is true. The liked state is
                    // true only when the reply has data with is_like equal to 1, so a reply with
                    // no data reports not liked.
                    likeResult.setValue(new LikeResult(true, articleId, response.getData() != null && response.getData().is_like() == 1));
                }
            }
        });
    }

    /**
     * isCollected 1 adds the article to the collection and 0 removes it.
     */
    public void collectArticle(int articleId, int isCollected) {
        ApiClient.Companion.getApi().collectArticle(articleId, isCollected).enqueue(new ApiCallback<CollectResponse>() {
            @Override
            public void onSuccess(Call<CollectResponse> call, CollectResponse response) {
                if (response != null && response.getCode() == 0) {
                    // Built like the like result: true first, then the requested id, then
                    // collected only when is_collected is 1.
                    collectResult.setValue(new CollectResult(true, articleId, response.getData() != null && response.getData().is_collected() == 1));
                }
            }
        });
    }

    /**
     * The getters return the fields themselves, the same objects that the replies update.
     */
    public MutableLiveData<ArticleContentResponse.Data> getArticleData() {
        return articleData;
    }

    public MutableLiveData<CollectResult> getCollectResult() {
        return collectResult;
    }

    public MutableLiveData<LikeResult> getLikeResult() {
        return likeResult;
    }
}
