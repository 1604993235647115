package app.reader.repository;

import app.network.api.ApiClient;
import app.network.api.ApiRequestsKt;
import app.network.callback.KeyedPagedLoader;

import androidx.paging.PagedList;

import com.melvitix.ccc.network.datamodel.ReplyDataSet;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Loads replies for the comment set by requestComments. With no target set, no request goes out
 * and successAct is never called. Pages after the first go on from the last reply shown.
 */
public final class ReplyLoader extends KeyedPagedLoader {
    final ReaderRepositoryImpl repository;

    @Override
    public void loadPage(int page, Function2 successAct) {
        Intrinsics.checkNotNullParameter(successAct, "successAct");
        Number replyTargetId = this.repository.getReplyTargetIdValue();
        if (replyTargetId != null) {
            ReaderRepositoryImpl repository = this.repository;
            int commentId = replyTargetId.intValue();
            // A later page goes on after the last reply already in the list.
            PagedList<ReplyDataSet> shown = page == 1 ? null : repository.getReplies().getValue();
            Integer lastId = shown == null || shown.isEmpty() ? null : CollectionsKt.last(shown.snapshot()).getId();
            ApiRequestsKt.getChapterReply$default(ApiClient.Companion.getApi(), commentId, lastId, null, 4, null).enqueue(new ReplyCallback(repository, successAct));
        }
    }

    ReplyLoader(ReaderRepositoryImpl repository) {
        super();
        this.repository = repository;
    }
}
