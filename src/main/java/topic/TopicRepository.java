package topic;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melvitix.ccc.network.datamodel.TopicAndColumnArticles;
import com.melvitix.ccc.network.datamodel.TopicContentHeaderResponse;

import k0.h_2;

public interface TopicRepository {

    void loadHeader(int articleId);

    MutableLiveData<TopicContentHeaderResponse.Data> getHeader();

    void refresh();

    LiveData<h_2<TopicAndColumnArticles>> getArticles();

    MutableLiveData<Boolean> getCollectedState();

    /**
     * collectState is sent to the server as given; only the reply decides what getCollectedState
     * later holds.
     */
    void collectArticle4(int articleId, int collectState);
}
