/*
 * Exposes the repository's header, article pages and collected state to the UI, and forwards load,
 * refresh and collect calls to it. The LiveData references are taken once in the constructor, so
 * the UI observes the same objects the repository writes to.
 */
package topic;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvitix.ccc.network.datamodel.TopicAndColumnArticles;
import com.melvitix.ccc.network.datamodel.TopicContentHeaderResponse;

import androidx.paging.PagedList;

final public class TopicViewModel extends ViewModel {
    private final TopicRepository repo;
    private final MutableLiveData<TopicContentHeaderResponse.Data> header;
    private final LiveData<PagedList<TopicAndColumnArticles>> articles;
    private final MutableLiveData<Boolean> collectedState;

    /**
     * Because the repository is a constructor argument, creating this ViewModel through a
     * ViewModelProvider needs a factory that supplies it.
     */
    public TopicViewModel(TopicRepository repo) {
        super();
        this.repo = repo;
        this.header = repo.getHeader();
        this.articles = repo.getArticles();
        this.collectedState = repo.getCollectedState();
    }

    public void loadHeader(int articleId){
        repo.loadHeader(articleId);
    }

    public void refresh(){
        repo.refresh();
    }

    /**
     * The result is not returned here; it arrives later through collectedState when the request
     * succeeds with code 0.
     */
    public void collectArticle(int articleId, int collectState){
        repo.collectArticle4(articleId, collectState);
    }

    public LiveData<PagedList<TopicAndColumnArticles>> getArticles() {
        return articles;
    }


    public MutableLiveData<TopicContentHeaderResponse.Data> getHeader() {
        return header;
    }

    public MutableLiveData<Boolean> getCollectedState() {
        return collectedState;
    }
}
