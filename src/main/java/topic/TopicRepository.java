/*
 * Contract for a topic screen's data: a header, paged articles and collected state, each exposed
 * as LiveData, plus the calls that fill them from the network.
 */
package topic;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melvitix.ccc.network.datamodel.TopicAndColumnArticles;
import com.melvitix.ccc.network.datamodel.TopicContentHeaderResponse;

import androidx.paging.PagedList;

public interface TopicRepository {

    void loadHeader(int articleId);

    MutableLiveData<TopicContentHeaderResponse.Data> getHeader();

    void refresh();

    LiveData<PagedList<TopicAndColumnArticles>> getArticles();

    MutableLiveData<Boolean> getCollectedState();

    void collectArticle4(int articleId, int collectState);
}
