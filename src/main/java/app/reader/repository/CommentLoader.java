/*
 * Fetches one page of chapter comments for the repository's paged comment list, choosing the
 * request from the repository's current sort. In created-at mode it asks for comments after the
 * repository's lastCommentId cursor. Otherwise it asks for hot comments ordered by the
 * repository's sortBy. The reply goes to a callback that also updates repository state.
 */
package app.reader.repository;

import com.melvitix.ccc.network.api.ApiInterface;

import app.network.api.ApiClient;
import app.network.api.ApiRequestsKt;
import app.network.callback.KeyedPagedLoader;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class CommentLoader extends KeyedPagedLoader {
    final ReaderRepositoryImpl repository;

    @Override
    public void loadPage(int page, Function2 successAct) {
        Intrinsics.checkNotNullParameter(successAct, "successAct");
        // loadChapter sets currentSort to the created-at value and loadComments sets it to the
        // like-count value, so the most recent of those two calls picks the branch.
        if (Intrinsics.areEqual(this.repository.getCurrentSort(), this.repository.getSortField())) {
            ApiClient.Companion.getApi().getNewChapterComment(this.repository.getTargetId(), this.repository.getLastCommentId(), this.repository.getPageSize()).enqueue(new NewCommentCallback(this.repository, successAct));
        } else {
            ApiInterface api = ApiClient.Companion.getApi();
            int targetId = this.repository.getTargetId();
            String sortBy = this.repository.getSortBy();
            ApiRequestsKt.getChapterHotComments$default(api, targetId, null, this.repository.getPageSize(), sortBy, false, 18, null).enqueue(new HotCommentCallback(this.repository, successAct));
        }
    }

    CommentLoader(ReaderRepositoryImpl repository) {
        super();
        this.repository = repository;
    }
}
