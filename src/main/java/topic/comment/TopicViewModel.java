/*
 * Exposes the repository's LiveData to the screen and forwards each user action to the repository.
 * The constructor copies the LiveData references the repository returns into fields, so observers
 * of this view model watch the objects the repository's callbacks write to. Actions return
 * nothing, and their results appear later on those LiveData. Within this class the comment and
 * reply lists are restarted only through loadComments, sortComments and reloadReplies.
 */
package topic.comment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvitix.ccc.network.datamodel.CommentDataSet;
import com.melvitix.ccc.network.datamodel.ReplyDataSet;
import com.melvitix.ccc.network.datamodel.TopicDataSet;
import com.melvitix.ccc.view.data_class.CollectResult;
import com.melvitix.ccc.view.data_class.LikeResult;

import androidx.paging.PagedList;

public final class TopicViewModel extends ViewModel {
    private final TopicRepository repo;
    private final MutableLiveData<TopicDataSet> topicDetail;
    private final LiveData<PagedList<CommentDataSet>> commentList;

    public MutableLiveData<Boolean> getCommentListReset() {
        return this.commentListReset;
    }

    private final MutableLiveData<Boolean> commentListReset;

    public LiveData<PagedList<ReplyDataSet>> getReplyList() {
        return this.replyList;
    }

    public MutableLiveData<Boolean> getReplyListReset() {
        return this.replyListReset;
    }

    private final MutableLiveData<Boolean> replyListReset;
    private final LiveData<PagedList<ReplyDataSet>> replyList;
    private final MutableLiveData<CollectResult> collectResult;
    private final MutableLiveData<LikeResult> likeResult;
    private final MutableLiveData<Boolean> replyAdded;

    public MutableLiveData<Boolean> getCommentAdded() {
        return this.commentAdded;
    }

    private final MutableLiveData<Boolean> commentAdded;
    private final MutableLiveData<Boolean> commentDeleted;

    public MutableLiveData<Boolean> getReplyAdded() {
        return this.replyAdded;
    }


    public LiveData<PagedList<CommentDataSet>> getCommentList() {
        return this.commentList;
    }


    public MutableLiveData<Boolean> getCommentDeleted() {
        return this.commentDeleted;
    }


    /**
     * Each repository getter is called once here. getLikeCommentResult is not kept;
     * getCommentLikeResult fetches it from the repository on every call instead.
     */
    public TopicViewModel(TopicRepository repo) {
        this.repo = repo;
        this.repo.getTopicTypes();
        this.topicDetail = repo.getTopicDetail();
        this.commentList = repo.getCommentList();
        this.commentListReset = repo.getCommentListReset();
        this.replyListReset = repo.getReplyListReset();
        this.replyList = repo.getReplyList();
        this.collectResult = repo.getCollectResult();
        this.likeResult = repo.getLikeTopicResult();
        repo.getLikeCommentResult();
        this.replyAdded = repo.getReplyAdded();
        this.commentAdded = repo.getCommentAdded();
        this.commentDeleted = repo.getCommentDeleted();
        this.repo.getTopicList();
    }


    /**
     * Fills in defaults from the bit mask: bit 4 gives pageSize 100 and bit 8 gives isNew true.
     * For example, a mask of 12 calls loadComments(i, num, 100, true). The last argument is
     * ignored.
     */
    public static void loadComments$default(TopicViewModel topicViewModel, int i, Integer num, int i2, boolean z, int i3, Object obj) {
        if ((i3 & 4) != 0) {
            i2 = 100;
        }
        if ((i3 & 8) != 0) {
            z = true;
        }
        topicViewModel.loadComments(i, num, i2, z);
    }


    public final MutableLiveData<TopicDataSet> getTopicDetail() {
        return this.topicDetail;
    }

    /**
     * Only stores the id for the next comment load; no request is made.
     */
    public void setTopicId(int topicId) {
        this.repo.setTopicId(topicId);
    }

    /**
     * Success shows only as getCommentAdded turning true.
     */
    public void addComment(int topicId, String content) {
        this.repo.addComment(topicId, content);
    }

    /**
     * Success shows only as getReplyAdded turning true.
     */
    public void addReply(int commentId, String content) {
        this.repo.addReply(commentId, content);
    }

    public void collectArticle(int articleId, boolean is_collect) {
        this.repo.collectArticle2(articleId, is_collect);
    }

    /**
     * Success shows only as getCommentDeleted turning true.
     */
    public void deleteComment(int commentId) {
        this.repo.deleteComment(commentId);
    }

    /**
     * by is sent as the sort field of the hot-comments request, and the list restarts through the
     * repository's invalidation.
     */
    public void sortComments(int topicId, String by, int pageSize) {
        this.repo.sortComments(topicId, by, pageSize);
    }

    /**
     * isNew becomes the repository's hasMore flag: with false, every newest-first page reports
     * that more follow. replyToId is the starting cursor, or null for none.
     */
    public void loadComments(int topicId, Integer replyToId, int pageSize, boolean isNew) {
        this.repo.reloadComments(topicId, replyToId, pageSize, isNew);
    }

    public void fetchTopic(int topicId, Integer replyId) {
        this.repo.getTopic(topicId, replyId);
    }

    /**
     * The id is stored as the repository's replyTopicId, whose replies ReplyLoader then fetches.
     */
    public void reloadReplies(int replyId) {
        this.repo.reloadReplies(replyId);
    }


    public final MutableLiveData<CollectResult> getCollectResult() {
        return this.collectResult;
    }


    /**
     * Holds topic like results only. Comment like results come from getCommentLikeResult.
     */
    public final MutableLiveData<LikeResult> getLikeResult() {
        return this.likeResult;
    }

    public final MutableLiveData<LikeResult> getCommentLikeResult() {
        return this.repo.getLikeCommentResult();
    }


    /**
     * The id is passed to the repository as a comment id; the outcome arrives on
     * getCommentLikeResult.
     */
    public void likeComment(int articleId, boolean is_like) {
        this.repo.likeComment2(articleId, is_like);
    }

    /**
     * The outcome arrives on getLikeResult.
     */
    public void likeTopic(int articleId, boolean is_like) {
        this.repo.likeTopic2(articleId, is_like);
    }
}
