/*
 * Passes each call and getter straight to ArticleTopicRepository and returns the same LiveData
 * objects, so values the repository sets reach this ViewModel's observers unchanged.
 */
package app.topic;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;

import com.melvitix.ccc.network.datamodel.ArticleTopicResponse;
import com.melvitix.ccc.network.datamodel.NewArticle;

/**
 * Hands the repository's own LiveData objects to the topic section of the article tab.
 */
public final class ArticleTopicViewModel extends ViewModel {
    private final ArticleTopicRepository repository;

    /**
     * The repository is taken as given; two ViewModels built with the same repository share all
     * its LiveData.
     */
    public ArticleTopicViewModel(ArticleTopicRepository repository) {
        this.repository = repository;
    }

    public MutableLiveData<ArticleTopicResponse.New> getNewSection() {
        return repository.getNewSection();
    }

    public LiveData<PagedList<NewArticle>> getLatestArticles() {
        return repository.getLatestArticles();
    }

    public MutableLiveData<Integer> getLatestCount() {
        return repository.getLatestCount();
    }

    public LiveData<PagedList<ArticleTopicResponse.TopicItem>> getAllTopics() {
        return repository.getAllTopics();
    }

    public MutableLiveData<Integer> getAllTopicsCount() {
        return repository.getAllTopicsCount();
    }

    public MutableLiveData<Boolean> getCollectionToggled() {
        return repository.getCollectionToggled();
    }

    /**
     * Loads nothing itself; only lists that already have a source are reloaded.
     */
    public void fetchData() {
        repository.fetchData();
    }

    /**
     * The outcome arrives later through getCollectionToggled, and only for replies with code 0.
     */
    public void toggleCollection(int articleId, int isCollected) {
        repository.toggleCollection(articleId, isCollected);
    }
}
