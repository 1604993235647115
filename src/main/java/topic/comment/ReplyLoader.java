package topic.comment;

import app.network.api.ApiClient;
import app.network.api.ApiRequestsKt;
import app.network.callback.KeyedPagedLoader;

import kotlin.jvm.functions.Function2;

public final class ReplyLoader extends KeyedPagedLoader {
    final TopicRepositoryImpl impl;

    ReplyLoader(TopicRepositoryImpl impl) {
        this.impl = impl;
    }

    @Override
    public void loadPage(int page, Function2 successAct) {
        // The page number is ignored. Every load fetches the replies of getReplyTopicId(), which
        // is set by reloadReplies.
        ApiRequestsKt.getTopicReply(ApiClient.Companion.getApi(), this.impl.getReplyTopicId(), null, null, 6, null).enqueue(new ReplyCallback(this.impl, successAct));
    }
}
