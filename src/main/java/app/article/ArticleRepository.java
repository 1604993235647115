/*
 * Contract between the article view model and its data: the getters expose LiveData streams, and
 * in ArticleRepositoryImpl the void methods start work whose results later arrive on those
 * streams.
 */
package app.article;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedList;

import com.melvitix.ccc.network.datamodel.AllArticlesResponse;
import com.melvitix.ccc.network.datamodel.ArticleHomeData;

public interface ArticleRepository {
    MutableLiveData<Boolean> getCollectState();

    void collectArticle3(int id, int is_collected);

    LiveData<PagedList<AllArticlesResponse.AllArticles.Data>> getArticles();

    void invalidateArticles();

    LiveData<Integer> getTotalCount();

    MutableLiveData<ArticleHomeData> getArticleHomeData();

    void fetchArticleHomeData();
}
