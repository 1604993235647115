/*
 * Completes a new-comments page request. It works out whether the list is finished, publishes that
 * to the repository's downloaded flag, advances the repository's lastCommentId cursor and hands
 * the page to the paging callback. CommentLoader sends that cursor with its next request, so each
 * successful page moves the next fetch past the comments already received. A null response or a
 * nonzero code changes nothing.
 */
package app.reader.repository;

import kotlin.Unit;

import com.melvitix.ccc.network.datamodel.CommentDataSet;
import com.melvitix.ccc.network.datamodel.NewCommentResponse;

import java.util.List;

import app.network.callback.ApiCallback;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class NewCommentCallback extends ApiCallback<NewCommentResponse> {
    final ReaderRepositoryImpl repository;
    final Function2<Boolean, List<CommentDataSet>, Unit> successAct;

    @Override
    public void onSuccess(retrofit2.Call<NewCommentResponse> call, NewCommentResponse newCommentResponse) {
        Intrinsics.checkNotNullParameter(call, "call");
        if (newCommentResponse != null && newCommentResponse.getCode() == 0) {
            boolean firstPage = this.repository.isFirstPage();
            boolean isLastPage = true;
            // The page counts as last unless this is the first page, it has comments, and its
            // final comment's last field is not 1. Example: a first page whose final item has last
            // = 0 gives false, while a later page or an empty first page gives true.
            if (firstPage && !newCommentResponse.getData().isEmpty()) {
                Integer last = kotlin.collections.CollectionsKt.last(newCommentResponse.getData()).getLast();
                if (last == null || last.intValue() != 1) {
                    isLastPage = false;
                }
            }
            this.repository.isDownloaded().setValue(isLastPage);
            CommentDataSet comment = kotlin.collections.CollectionsKt.lastOrNull(newCommentResponse.getData());
            // An empty page sets the cursor to null.
            this.repository.setLastCommentId(comment == null ? null : Integer.valueOf(comment.getId()));
            this.successAct.invoke(isLastPage, newCommentResponse.getData());
        }
    }

    NewCommentCallback(ReaderRepositoryImpl repository, Function2<? super Boolean, ? super List<CommentDataSet>, Unit> successAct) {
        super(false, 1, null);
        this.repository = repository;
        this.successAct = (Function2<Boolean, List<CommentDataSet>, Unit>) (Function2) successAct;
    }
}
