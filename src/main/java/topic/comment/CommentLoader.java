/*
 * Loads each comment page by choosing between two requests, based on the state held in the shared
 * TopicRepositoryImpl. While the current sort is created_at it sends the newest-first request,
 * paged by the replyToId cursor. Otherwise it sends the hot-comments request with sortBy. The
 * matching callback later updates that state and hands the page to successAct.
 */
package topic.comment;

import app.network.api.ApiClient;
import app.network.api.ApiRequestsKt;
import app.network.callback.KeyedPagedLoader;

import com.melvitix.ccc.network.api.ApiInterface;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class CommentLoader extends KeyedPagedLoader {
    final TopicRepositoryImpl impl;

    CommentLoader(TopicRepositoryImpl impl) {
        this.impl = impl;
    }

    @Override
    public void loadPage(int page, Function2 successAct) {
        // The page argument is not used: the newest-first position comes from replyToId, which
        // NewCommentCallback moves after each page. Intrinsics.areEqual also compares null values.
        if (Intrinsics.areEqual(this.impl.getCurrentSort(), this.impl.getCreatedAtSort())) {
            ApiClient.Companion.getApi().getNewTopicComment(this.impl.getTopicId(), this.impl.getReplyToId(), this.impl.getPageSize()).enqueue(new NewCommentCallback(this.impl, successAct));
        } else {
            ApiInterface api = ApiClient.Companion.getApi();
            int topicId = this.impl.getTopicId();
            ApiRequestsKt.getTopicHotComments(api, topicId, null, this.impl.getPageSize(), this.impl.getSortBy(), false, 18, null).enqueue(new HotCommentCallback(this.impl, successAct));
        }
    }
}
