package article.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melvitix.ccc.network.datamodel.AllArticlesResponse;

import k0.h_2;

/**
 * Paged articles, their total and collect state; setCategoryId switches the category being loaded.
 */
public interface ArticleRepository {
    LiveData<h_2<AllArticlesResponse.AllArticles.Data>> getArticles();
    MutableLiveData<Integer> getTotalCount();
    MutableLiveData<Boolean> getCollectedState();
    void collectArticle(int articleId, int isCollected);
    void setCategoryId(long categoryId);
}
