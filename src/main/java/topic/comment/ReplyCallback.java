/*
 * Handles a page of replies much like NewCommentCallback, publishing whether more follow on
 * replyListReset and passing the page to the paging callback. It ignores the repository's hasMore
 * flag and moves no cursor.
 */
package topic.comment;

import app.network.callback.ApiCallback;

import com.melvitix.ccc.network.datamodel.ReplyDataSet;
import com.melvitix.ccc.network.datamodel.ReplyResponse;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

import retrofit2.Call;

public final class ReplyCallback extends ApiCallback<ReplyResponse> {
    final TopicRepositoryImpl impl;
    final Function2<Boolean, List<ReplyDataSet>, Unit> onSuccess;

    ReplyCallback(TopicRepositoryImpl impl, Function2<? super Boolean, ? super List<ReplyDataSet>, Unit> function2) {
        this.impl = impl;
        this.onSuccess = (Function2<Boolean, List<ReplyDataSet>, Unit>) (Function2) function2;
    }

    @Override
    public void onSuccess(Call<ReplyResponse> call, ReplyResponse response) {
        if (response != null && response.getCode() == 0) {
            boolean hasMore = true;
            // An empty page leaves hasMore true; otherwise hasMore stays true only when the last
            // reply's getLast is 1.
            if (!response.getData().isEmpty()) {
                Integer num = CollectionsKt.last(response.getData()).getLast();
                if (num == null || num.intValue() != 1) {
                    hasMore = false;
                }
            }
            this.impl.getReplyListReset().setValue(hasMore);
            this.onSuccess.invoke(hasMore, response.getData());
        }
    }
}
