/*
 * Forwards every call to ColumnRepository and returns its LiveData objects unchanged. Two pairs of
 * members do the same thing for the two screens: collectionResult and getCollectResult return the
 * same LiveData, and updateCollection and updateCollect both call collectArticle. A collect made
 * on one screen is therefore reported to observers of either getter.
 */
package column;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;

import com.melvitix.ccc.network.datamodel.ArticleColumnResponse;
import com.melvitix.ccc.network.datamodel.ColumnContentHeaderResponse;
import com.melvitix.ccc.network.datamodel.NewArticle;
import com.melvitix.ccc.network.datamodel.TopicAndColumnArticles;

/**
 * Columns for the article tab (newData … updateCollection) and for one column's page
 * (setColumnId, getHeaderData … updateCollect). The LiveData objects are the repository's own.
 */
public final class ColumnViewModel extends ViewModel {
    private final ColumnRepository repository;

    public ColumnViewModel(ColumnRepository repository) {
        this.repository = repository;
    }

    public MutableLiveData<ArticleColumnResponse.New> newData() {
        return repository.getNewData();
    }

    public LiveData<PagedList<NewArticle>> articles() {
        return repository.getArticles();
    }

    public MutableLiveData<Integer> articleCount() {
        return repository.getArticleCount();
    }

    public LiveData<PagedList<ArticleColumnResponse.Data.Article>> columns() {
        return repository.getColumns();
    }

    public MutableLiveData<Integer> columnCount() {
        return repository.getColumnCount();
    }

    public MutableLiveData<Boolean> collectionResult() {
        return repository.getCollectResult();
    }

    /**
     * Sends the same request as updateCollect; the result comes back through the shared collect
     * LiveData.
     */
    public void updateCollection(int articleId, int isCollected) {
        repository.collectArticle(articleId, isCollected);
    }

    public void fetchData() {
        repository.fetchData();
    }

    /**
     * Must come before fetchData, or before observing getArticleList, for the column's header and
     * articles to load.
     */
    public void setColumnId(int columnId) {
        repository.setColumnId(columnId);
    }

    /**
     * Filled only by fetchData after a column id is set.
     */
    public MutableLiveData<ColumnContentHeaderResponse.Data> getHeaderData() {
        return repository.getHeaderData();
    }

    public LiveData<PagedList<TopicAndColumnArticles>> getArticleList() {
        return repository.getArticleList();
    }

    public MutableLiveData<Integer> getTotalCount() {
        return repository.getTotalCount();
    }

    /**
     * The same object that collectionResult returns.
     */
    public MutableLiveData<Boolean> getCollectResult() {
        return repository.getCollectResult();
    }

    public void updateCollect(int articleId, int isCollected) {
        repository.collectArticle(articleId, isCollected);
    }
}
