/*
 * Handles a hot-comments response: for code 0 it marks the comment list as having more pages and
 * passes the inner comment list to the paging callback.
 */
package topic.comment;

import app.network.callback.ApiCallback;

import com.melvitix.ccc.network.datamodel.CommentDataSet;
import com.melvitix.ccc.network.datamodel.HotCommentResponse;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import retrofit2.Call;

public final class HotCommentCallback extends ApiCallback<HotCommentResponse> {
    final TopicRepositoryImpl impl;
    final Function2<Boolean, List<CommentDataSet>, Unit> onSuccess;

    HotCommentCallback(TopicRepositoryImpl impl, Function2<? super Boolean, ? super List<CommentDataSet>, Unit> function2) {
        this.impl = impl;
        // The cast through the raw Function2 narrows the wildcard types; it is unchecked, and this
        // class only invokes it with a Boolean and a comment list.
        this.onSuccess = (Function2<Boolean, List<CommentDataSet>, Unit>) (Function2) function2;
    }

    @Override
    public void onSuccess(Call<HotCommentResponse> call, HotCommentResponse response) {
        // Any other response leaves the paging callback uncalled.
        if (response != null && response.getCode() == 0) {
            this.impl.getCommentListReset().setValue(true);
            this.onSuccess.invoke(true, response.getData().getData());
        }
    }
}
