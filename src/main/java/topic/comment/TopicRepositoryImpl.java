/*
 * Backs the topic screen: each action enqueues one API call whose success callback, for response
 * code 0, posts into a MutableLiveData that the view model hands to observers. The comment and
 * reply lists are paged through CommentLoader and ReplyLoader, which read this object's fields on
 * every load. Their callbacks write replyToId and the reset flags back into it. Reloads therefore
 * store new parameters first and only then invalidate the current data source, so the next load
 * sees them. A non-zero code posts nothing.
 */
package topic.comment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.network.api.ApiClient;
import app.network.callback.ApiCallback;

import com.melvitix.ccc.network.datamodel.AddCommentResponse;
import com.melvitix.ccc.network.datamodel.AddReplyResponse;
import com.melvitix.ccc.network.datamodel.CollectData;
import com.melvitix.ccc.network.datamodel.CollectResponse;
import com.melvitix.ccc.network.datamodel.CommentDataSet;
import com.melvitix.ccc.network.datamodel.DeleteTopicCommentResponse;
import com.melvitix.ccc.network.datamodel.LikeCommentData;
import com.melvitix.ccc.network.datamodel.LikeCommentResponse;
import com.melvitix.ccc.network.datamodel.LikeTopicData;
import com.melvitix.ccc.network.datamodel.LikeTopicResponse;
import com.melvitix.ccc.network.datamodel.ReplyDataSet;
import com.melvitix.ccc.network.datamodel.TopicDataSet;
import com.melvitix.ccc.network.datamodel.TopicListDataSet;
import com.melvitix.ccc.network.datamodel.TopicResponse;
import com.melvitix.ccc.view.data_class.CollectResult;
import com.melvitix.ccc.view.data_class.LikeResult;
import com.melvitix.ccc.view.data_class.TopicTypeListData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

import androidx.paging.DataSource;
import androidx.paging.PagedList;

import retrofit2.Call;

public final class TopicRepositoryImpl implements TopicRepository {
    private int topicId;
    /**
     * Cursor for the newest-first comment request: set by reloadComments, then by
     * NewCommentCallback to the id of the last comment received, or null after an empty page.
     */
    private Integer replyToId;
    private final MutableLiveData<List<TopicTypeListData>> topicTypes = new MutableLiveData<>();
    private MutableLiveData<TopicDataSet> topicDetail = new MutableLiveData<>();
    private final MutableLiveData<CollectResult> collectResult = new MutableLiveData<>();
    private final MutableLiveData<LikeResult> likeTopicResult = new MutableLiveData<>();
    private final MutableLiveData<LikeResult> likeCommentResult = new MutableLiveData<>();
    private final MutableLiveData<Boolean> replyAdded = new MutableLiveData<>();
    private final MutableLiveData<Boolean> commentAdded = new MutableLiveData<>();
    private final MutableLiveData<Boolean> commentDeleted = new MutableLiveData<>();
    private final MutableLiveData<List<TopicListDataSet>> topicList = new MutableLiveData<>();

    // These allocations have no effect; their results are not kept.
    {
        new ArrayList<>();
        new LinkedHashMap<>();
        new ArrayList<>();
    }

    /**
     * currentSort holds one of these two values; CommentLoader sends the newest-first request only
     * while it equals createdAtSort.
     */
    private final String likeCountSort = "like_count";
    private final String createdAtSort = "created_at";

    /**
     * Id whose replies ReplyLoader fetches, set by reloadReplies.
     */
    private int replyTopicId;
    /**
     * Starts as newest-first, so the first comment load sends the newest-first request.
     */
    private String currentSort = createdAtSort;
    private String sortBy = "";
    /**
     * Sent as the page size with both comment requests until a reload or sort replaces it.
     */
    private int pageSize = 100;
    /**
     * While false, NewCommentCallback reports that more pages follow whatever the response holds.
     */
    private boolean hasMore = true;

    private final MutableLiveData<Boolean> commentListReset = new MutableLiveData<>();
    /**
     * The loader is created on first access and bound to this repository. commentList below reads
     * it during construction, so this field must stay declared before commentList or it would
     * still be null at that point.
     */
    private final Lazy<CommentLoader> commentLoader = LazyKt.lazy(() -> new CommentLoader(this));
    /**
     * Final, so reloads never replace this LiveData; they only invalidate the data source of the
     * list it holds.
     */
    private final LiveData<PagedList<CommentDataSet>> commentList = getCommentLoader().getPagedList();

    public String getCreatedAtSort() {
        return this.createdAtSort;
    }


    public Integer getReplyToId() {
        return this.replyToId;
    }

    public final void setReplyToId(Integer replyToId) {
        this.replyToId = replyToId;
    }

    private CommentLoader getCommentLoader() {
        return commentLoader.getValue();
    }

    private final MutableLiveData<Boolean> replyListReset = new MutableLiveData<>();
    /**
     * Same ordering rule as for comments: replyLoader must be declared before replyList reads it.
     */
    private final Lazy<ReplyLoader> replyLoader = LazyKt.lazy(() -> new ReplyLoader(this));
    private final LiveData<PagedList<ReplyDataSet>> replyList = getReplyLoader().getPagedList();

    public int getPageSize() {
        return this.pageSize;
    }

    public boolean isHasMore() {
        return this.hasMore;
    }

    public String getSortBy() {
        return this.sortBy;
    }

    public int getTopicId() {
        return this.topicId;
    }

    @Override
    public MutableLiveData<CollectResult> getCollectResult() {
        return this.collectResult;
    }

    public int getReplyTopicId() {
        return this.replyTopicId;
    }

    @Override
    public MutableLiveData<LikeResult> getLikeCommentResult() {
        return this.likeCommentResult;
    }

    @Override
    public void getTopic(int topicId, Integer replyId) {
        // The detail is posted only for code 0 with non-null data; otherwise the previous value
        // stays in place.
        Call<TopicResponse> call = ApiClient.Companion.getApi().getTopic(topicId, replyId);
        call.enqueue(new ApiCallback<TopicResponse>() {
            @Override
            public void onSuccess(Call<TopicResponse> call, TopicResponse response) {
                if (response != null && response.getCode() == 0) {
                    if (response.getData() != null) {
                        getTopicDetail().setValue(response.getData());
                    }
                }
            }
        });
    }

    @Override
    public LiveData<PagedList<CommentDataSet>> getCommentList() {
        return commentList;
    }

    @Override
    public void likeComment2(int commentId, boolean is_like) {
        // The boolean is sent as 1 or 0.
        Call<LikeCommentResponse> call = ApiClient.Companion.getApi().likeComment(commentId, is_like ? 1 : 0);
        call.enqueue(new ApiCallback<LikeCommentResponse>() {
            @Override
            public void onSuccess(Call<LikeCommentResponse> call, LikeCommentResponse response) {
                if (response != null && response.getCode() == 0) {
                    // The posted state is true only when the server reports is_like 1. Missing
                    // data counts as not liked, so a null data yields LikeResult(true, commentId,
                    // false).
                    boolean result = false;
                    LikeCommentData data = response.getData();
                    if (data != null) {
                        if (data.is_like() == 1) {
                            result = true;
                        }
                    }
                    getLikeCommentResult().setValue(new LikeResult(true, commentId, result));
                }
            }
        });
    }

    @Override
    public void collectArticle2(int articleId, boolean is_collect) {
        // Same mapping as likeComment2: is_collected 1 gives true, and any other value or null
        // data gives false.
        Call<CollectResponse> call = ApiClient.Companion.getApi().collectArticle(articleId, is_collect ? 1 : 0);
        call.enqueue(new ApiCallback<CollectResponse>() {
            @Override
            public void onSuccess(Call<CollectResponse> call, CollectResponse response) {
                if (response != null && response.getCode() == 0) {
                    boolean result = false;
                    CollectData data = response.getData();
                    if (data != null) {
                        if (data.is_collected() == 1) {
                            result = true;
                        }
                    }
                    getCollectResult().setValue(new CollectResult(true, articleId, result));
                }
            }
        });
    }

    @Override
    public void addComment(int topicId, String content) {
        Call<AddCommentResponse> call = ApiClient.Companion.getApi().addTopicComment(topicId, content);
        call.enqueue(new ApiCallback<AddCommentResponse>() {
            @Override
            public void onSuccess(Call<AddCommentResponse> call, AddCommentResponse response) {
                if (response != null && response.getCode() == 0) {
                    // Posts true on each success; the comment list is not reloaded here.
                    getCommentAdded().setValue(true);
                }
            }
        });
    }

    @Override
    public MutableLiveData<Boolean> getReplyAdded() {
        return this.replyAdded;
    }

    @Override
    public void addReply(int commentId, String content) {
        Call<AddReplyResponse> call = ApiClient.Companion.getApi().addTopicReply(commentId, content);
        call.enqueue(new ApiCallback<AddReplyResponse>() {
            @Override
            public void onSuccess(Call<AddReplyResponse> call, AddReplyResponse response) {
                if (response != null && response.getCode() == 0) {
                    // Posts true on each success; the reply list is not reloaded here.
                    getReplyAdded().setValue(true);
                    System.out.println("=============" + response.getData());
                }
            }
        });
    }

    @Override
    public MutableLiveData<Boolean> getReplyListReset() {
        return this.replyListReset;
    }

    @Override
    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    @Override
    public void reloadComments(int topicId, Integer replyToId, int pageSize, boolean hasMore) {
        // Switches back to the newest-first request and stores the cursor, page size and hasMore
        // before invalidating, because the loader reads these fields only when the next load runs.
        currentSort = createdAtSort;
        setTopicId(topicId);
        this.replyToId = replyToId;
        this.pageSize = pageSize;
        this.hasMore = hasMore;

        // Cleared before invalidating, so the previous true or false does not stand for the new
        // load.
        getCommentListReset().setValue(null);

        // If no list has been delivered yet there is no data source to invalidate, and the call
        // only updates the stored parameters.
        PagedList<CommentDataSet> value = getCommentList().getValue();
        if (value != null) {
            DataSource<?, ?> dataSource = value.getDataSource();
            if (dataSource != null) {
                dataSource.invalidate();
            }
        }
    }

    @Override
    public void likeTopic2(int topicId, boolean is_like) {
        // Same mapping as likeComment2, posted with the topic id.
        Call<LikeTopicResponse> call = ApiClient.Companion.getApi().likeTopic(topicId, is_like ? 1 : 0);
        call.enqueue(new ApiCallback<LikeTopicResponse>() {
            @Override
            public void onSuccess(Call<LikeTopicResponse> call, LikeTopicResponse response) {
                if (response != null && response.getCode() == 0) {
                    boolean result = false;
                    LikeTopicData data = response.getData();
                    if (data != null) {
                        if (data.is_like() == 1) {
                            result = true;
                        }
                    }
                    getLikeTopicResult().setValue(new LikeResult(true, topicId, result));
                }
            }
        });
    }

    @Override
    public void sortComments(int topicId, String sortBy, int pageSize) {
        // Any value other than createdAtSort sends CommentLoader down the hot-comments request.
        // replyToId and hasMore keep their last values, since neither that request nor its
        // callback reads them.
        currentSort = likeCountSort;
        setTopicId(topicId);
        this.sortBy = sortBy;
        this.pageSize = pageSize;

        getCommentListReset().setValue(null);

        // Invalidating after the fields are set makes the next load use the new sort.
        PagedList<CommentDataSet> value = getCommentList().getValue();
        if (value != null) {
            DataSource<?, ?> dataSource = value.getDataSource();
            if (dataSource != null) {
                dataSource.invalidate();
            }
        }
    }

    @Override
    public MutableLiveData<List<TopicListDataSet>> getTopicList() {
        return this.topicList;
    }

    @Override
    public MutableLiveData<TopicDataSet> getTopicDetail() {
        return this.topicDetail;
    }

    @Override
    public MutableLiveData<List<TopicTypeListData>> getTopicTypes() {
        return this.topicTypes;
    }

    @Override
    public MutableLiveData<LikeResult> getLikeTopicResult() {
        return this.likeTopicResult;
    }

    @Override
    public MutableLiveData<Boolean> getCommentAdded() {
        return this.commentAdded;
    }

    @Override
    public MutableLiveData<Boolean> getCommentDeleted() {
        return this.commentDeleted;
    }

    @Override
    public void deleteComment(int commentId) {
        // Posts true on success; the comment list is left as it is until a reload.
        Call<DeleteTopicCommentResponse> call = ApiClient.Companion.getApi().deleteTopicComment(commentId);
        call.enqueue(new ApiCallback<DeleteTopicCommentResponse>() {
            @Override
            public void onSuccess(Call<DeleteTopicCommentResponse> call, DeleteTopicCommentResponse response) {
                if (response != null && response.getCode() == 0) {
                    getCommentDeleted().setValue(true);
                }
            }
        });
    }

    @Override
    public MutableLiveData<Boolean> getCommentListReset() {
        return commentListReset;
    }

    @Override
    public LiveData<PagedList<ReplyDataSet>> getReplyList() {
        return replyList;
    }

    private ReplyLoader getReplyLoader() {
        return replyLoader.getValue();
    }

    @Override
    public void reloadReplies(int commentId) {
        // Only the target id changes here; ReplyLoader reads it on its next load.
        replyTopicId = commentId;

        // Cleared like the comment flag, then set by ReplyCallback once a page arrives.
        getReplyListReset().setValue(null);

        PagedList<ReplyDataSet> value = getReplyList().getValue();
        if (value != null) {
            DataSource<?, ?> dataSource = value.getDataSource();
            if (dataSource != null) {
                dataSource.invalidate();
            }
        }
    }

    /**
     * Compared by CommentLoader with getCreatedAtSort on every load.
     */
    public final String getCurrentSort() {
        return this.currentSort;
    }
}
