/*
 * Declares the topic screen's data operations: requests that post their outcomes to the LiveData
 * getters below, and reload calls that restart the paged comment and reply lists. Callers observe
 * the getters and start work through the void methods. Results arrive later on those LiveData, not
 * as return values.
 */
package topic.comment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melvitix.ccc.network.datamodel.CommentDataSet;
import com.melvitix.ccc.network.datamodel.ReplyDataSet;
import com.melvitix.ccc.network.datamodel.TopicDataSet;
import com.melvitix.ccc.network.datamodel.TopicListDataSet;
import com.melvitix.ccc.view.data_class.CollectResult;
import com.melvitix.ccc.view.data_class.LikeResult;
import com.melvitix.ccc.view.data_class.TopicTypeListData;

import java.util.List;

import androidx.paging.PagedList;

public interface TopicRepository {
    void getTopic(int topicId, Integer replyId);

    /**
     * TopicRepositoryImpl stores the second argument as its comment cursor and the fourth as its
     * hasMore flag.
     */
    void reloadComments(int topicId, Integer replyTopicId, int pageSize, boolean isNew);

    void reloadReplies(int commentId);

    void sortComments(int topicId, String by, int pageSize);

    void setTopicId(int topicId);

    LiveData<PagedList<CommentDataSet>> getCommentList();

    LiveData<PagedList<ReplyDataSet>> getReplyList();

    void likeTopic2(int articleId, boolean is_like);

    void likeComment2(int articleId, boolean is_like);

    void collectArticle2(int articleId, boolean is_collect);

    void addComment(int topicId, String content);

    void addReply(int commentId, String content);

    void deleteComment(int commentId);

    MutableLiveData<List<TopicTypeListData>> getTopicTypes();

    MutableLiveData<List<TopicListDataSet>> getTopicList();

    MutableLiveData<TopicDataSet> getTopicDetail();

    MutableLiveData<LikeResult> getLikeTopicResult();

    MutableLiveData<LikeResult> getLikeCommentResult();

    MutableLiveData<CollectResult> getCollectResult();

    MutableLiveData<Boolean> getReplyAdded();

    MutableLiveData<Boolean> getCommentAdded();

    MutableLiveData<Boolean> getCommentDeleted();

    /**
     * Set to null when a comment reload or sort starts, then to true or false by the page
     * callbacks to tell whether more pages follow.
     */
    MutableLiveData<Boolean> getCommentListReset();

    MutableLiveData<Boolean> getReplyListReset();
}
