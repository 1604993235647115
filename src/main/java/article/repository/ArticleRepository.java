/*
 * Describes article data as a paged list plus observable total count and collected state, with
 * actions to collect an article and to switch category.
 */
package article.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melvitix.ccc.network.datamodel.AllArticlesResponse;

import androidx.paging.PagedList;

public interface ArticleRepository {
    LiveData<PagedList<AllArticlesResponse.AllArticles.Data>> getArticles();
    MutableLiveData<Integer> getTotalCount();
    MutableLiveData<Boolean> getCollectedState();
    void collectArticle(int articleId, int isCollected);
    void setCategoryId(long categoryId);
}
