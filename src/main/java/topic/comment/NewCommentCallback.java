/*
 * Handles a newest-first comment page. It works out whether more pages follow and publishes that
 * on commentListReset. It then moves the repository's replyToId cursor to the last comment
 * received and passes the page on.
 */
package topic.comment;

import app.network.callback.ApiCallback;

import com.melvitix.ccc.network.datamodel.CommentDataSet;
import com.melvitix.ccc.network.datamodel.NewCommentResponse;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

import retrofit2.Call;

public final class NewCommentCallback extends ApiCallback<NewCommentResponse> {
    final TopicRepositoryImpl impl;
    final Function2<Boolean, List<CommentDataSet>, Unit> onSuccess;

    NewCommentCallback(TopicRepositoryImpl impl, Function2<? super Boolean, ? super List<CommentDataSet>, Unit> function2) {
        this.impl = impl;
        this.onSuccess = (Function2<Boolean, List<CommentDataSet>, Unit>) (Function2) function2;
    }

    @Override
    public void onSuccess(Call<NewCommentResponse> call, NewCommentResponse response) {
        if (response != null && response.getCode() == 0) {
            boolean hasMore = true;
            // The last item's getLast decides only when the repository's hasMore is set and the
            // page is not empty. For example, getLast 1 keeps hasMore true, while 0 or null ends
            // paging.
            if (this.impl.isHasMore() && !response.getData().isEmpty()) {
                Integer num = CollectionsKt.last(response.getData()).getLast();
                if (num == null || num.intValue() != 1) {
                    hasMore = false;
                }
            }
            this.impl.getCommentListReset().setValue(hasMore);
            CommentDataSet dataSet = CollectionsKt.lastOrNull(response.getData());
            // An empty page sets the cursor to null, so the next request is sent without one.
            this.impl.setReplyToId(dataSet == null ? null : Integer.valueOf(dataSet.getId()));
            this.onSuccess.invoke(hasMore, response.getData());
        }
    }
}
