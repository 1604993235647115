/*
 * Forwards loads, likes and collects to ChapterRepositoryImpl and returns its LiveData objects as
 * they are, so results set by the repository's callbacks reach this ViewModel's observers.
 */
package chapter;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvitix.ccc.network.datamodel.ArticleContentResponse;
import com.melvitix.ccc.view.data_class.CollectResult;
import com.melvitix.ccc.view.data_class.LikeResult;

/**
 * The article page's content, like and collect, through the repository's own LiveData objects.
 */
public final class ChapterViewModel extends ViewModel {
    private final ChapterRepositoryImpl repository;

    public ChapterViewModel(ChapterRepositoryImpl repository) {
        this.repository = repository;
    }

    /**
     * The result arrives later through getArticleData, not as a return value.
     */
    public void loadArticle(int articleId) {
        repository.loadArticle(articleId);
    }

    public void likeArticle(int articleId, boolean isLike) {
        repository.likeArticle(articleId, isLike);
    }

    public void collectArticle(int articleId, int isCollected) {
        repository.collectArticle(articleId, isCollected);
    }

    /**
     * Each getter returns the repository's object, so a second observer of the same repository
     * sees the same values.
     */
    public MutableLiveData<ArticleContentResponse.Data> getArticleData() {
        return repository.getArticleData();
    }

    public MutableLiveData<CollectResult> getCollectResult() {
        return repository.getCollectResult();
    }

    public MutableLiveData<LikeResult> getLikeResult() {
        return repository.getLikeResult();
    }
}
