/*
 * Gives the UI the repository's article list, total count and collected state, and forwards
 * category changes and collect actions to the repository. The three LiveData fields hold the
 * objects the repository returned, captured once in the constructor, so values the repository sets
 * on them reach observers here.
 */
package article.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvitix.ccc.network.datamodel.AllArticlesResponse;

import androidx.paging.PagedList;

import kotlin.jvm.internal.Intrinsics;

public final class ArticleViewModel extends ViewModel {
    private final ArticleRepository repository;
    private final LiveData<PagedList<AllArticlesResponse.AllArticles.Data>> articles;
    private final MutableLiveData<Integer> totalCount;
    private final MutableLiveData<Boolean> collectedState;

    public ArticleViewModel(ArticleRepository repo) {
        Intrinsics.checkNotNullParameter(repo, "repo");
        this.repository = repo;
        this.articles = repo.getArticles();
        this.totalCount = repo.getTotalCount();
        this.collectedState = repo.getCollectedState();
    }

    public final LiveData<PagedList<AllArticlesResponse.AllArticles.Data>> getArticles() {
        return this.articles;
    }

    public final MutableLiveData<Integer> getTotalCount() {
        return this.totalCount;
    }

    public final MutableLiveData<Boolean> getCollectedState() {
        return this.collectedState;
    }

    /**
     * With ArticleRepositoryImpl, this invalidates the current data source, so later pages are
     * fetched for the new category.
     */
    public final void setCategoryId(long categoryId) {
        this.repository.setCategoryId(categoryId);
    }

    /**
     * isCollected goes unchanged to the repository. The result arrives later through
     * getCollectedState, not as a return value.
     */
    public final void collectArticle(int articleId, int isCollected) {
        this.repository.collectArticle(articleId, isCollected);
    }
}
