/*
 * Exposes the article repository to the UI. It captures the repository's LiveData objects once in
 * the constructor and forwards every action to the repository, so observers of the view model see
 * the streams the repository updates.
 */
package app.article;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedList;

import com.melvitix.ccc.network.datamodel.AllArticlesResponse;
import com.melvitix.ccc.network.datamodel.ArticleHomeData;

public final class ArticleViewModel extends ViewModel {
    private final ArticleRepository repository;

    private final MutableLiveData<ArticleHomeData> articleHomeData;

    private final LiveData<PagedList<AllArticlesResponse.AllArticles.Data>> articles;

    private final LiveData<Integer> totalCount;
    private final MutableLiveData<Boolean> collectState;

    public ArticleViewModel(ArticleRepository repository) {
        this.repository = repository;
        articleHomeData = repository.getArticleHomeData();
        articles = repository.getArticles();
        this.totalCount = repository.getTotalCount();
        collectState = repository.getCollectState();
    }

    public final LiveData<PagedList<AllArticlesResponse.AllArticles.Data>> getArticles() {
        return articles;
    }

    public final LiveData<Integer> getTotalCount() {
        return totalCount;
    }

    public final MutableLiveData<Boolean> getCollectState() {
        return collectState;
    }

    public final MutableLiveData<ArticleHomeData> getArticleHomeData() {
        return articleHomeData;
    }

    public final void fetchArticleHomeData() {
        repository.fetchArticleHomeData();
    }

    /**
     * Restarts paging of articles. The articles LiveData held here stays the same object and emits
     * the reloaded list.
     */
    public final void invalidateArticles() {
        repository.invalidateArticles();
    }

    /**
     * The outcome arrives on collectState rather than as a return value.
     */
    public final void collectArticle(int id, int is_collected) {
        repository.collectArticle3(id, is_collected);
    }
}
