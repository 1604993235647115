package app.reader.repository;

import app.network.api.ApiClient;
import app.network.api.ApiRequestsKt;
import app.network.callback.KeyedPagedLoader;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Loads replies for the comment set by requestComments. With no target set, no request goes out
 * and successAct is never called. page is unused.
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
            ApiRequestsKt.getChapterReply$default(ApiClient.Companion.getApi(), commentId, null, null, 6, null).enqueue(new ReplyCallback(repository, successAct));
        }
    }

    ReplyLoader(ReaderRepositoryImpl repository) {
        super();
        this.repository = repository;
    }
}
