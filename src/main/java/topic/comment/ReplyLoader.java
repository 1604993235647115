package topic.comment;

import app.network.api.ApiClient;
import app.network.api.ApiRequestsKt;
import app.network.callback.KeyedPagedLoader;

import androidx.paging.PagedList;

import com.melvitix.ccc.network.datamodel.ReplyDataSet;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function2;

public final class ReplyLoader extends KeyedPagedLoader {
    final TopicRepositoryImpl impl;

    ReplyLoader(TopicRepositoryImpl impl) {
        this.impl = impl;
    }

    @Override
    public void loadPage(int page, Function2 successAct) {
        // Every load fetches the replies of getReplyTopicId(), which is set by reloadReplies. A
        // later page goes on after the last reply already in the list.
        PagedList<ReplyDataSet> shown = page == 1 ? null : this.impl.getReplyList().getValue();
        Integer lastId = shown == null || shown.isEmpty() ? null : CollectionsKt.last(shown.snapshot()).getId();
        ApiRequestsKt.getTopicReply(ApiClient.Companion.getApi(), this.impl.getReplyTopicId(), lastId, null, 4, null).enqueue(new ReplyCallback(this.impl, successAct));
    }
}
