/*
 * Completes a reply page request for ReplyLoader. On code 0 it decides whether the replies are
 * finished, stores that in the repository's isBookLiked holder and passes it with the replies to
 * the paging callback. A page is last when it is empty or its final reply has last equal to 1. Any
 * other value, including null, means more pages follow.
 */
package app.reader.repository;

import kotlin.Unit;

import com.melvitix.ccc.network.datamodel.ReplyDataSet;
import com.melvitix.ccc.network.datamodel.ReplyResponse;

import java.util.List;

import app.network.callback.ApiCallback;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class ReplyCallback extends ApiCallback<ReplyResponse> {
    final ReaderRepositoryImpl repository;
    final Function2<Boolean, List<ReplyDataSet>, Unit> successAct;

    @Override
    public void onSuccess(retrofit2.Call<ReplyResponse> call, ReplyResponse replyResponse) {
        Intrinsics.checkNotNullParameter(call, "call");
        if (replyResponse != null && replyResponse.getCode() == 0) {
            boolean empty = replyResponse.getData().isEmpty();
            boolean isLastPage = true;
            if (!empty) {
                Integer last = kotlin.collections.CollectionsKt.last(replyResponse.getData()).getLast();
                if (last == null || last.intValue() != 1) {
                    isLastPage = false;
                }
            }
            // requestComments resets this holder to null before a new reply list loads.
            this.repository.isBookLiked().setValue(isLastPage);
            this.successAct.invoke(isLastPage, replyResponse.getData());
        }
    }

    ReplyCallback(ReaderRepositoryImpl repository, Function2<? super Boolean, ? super List<ReplyDataSet>, Unit> successAct) {
        super(false, 1, null);
        this.repository = repository;
        this.successAct = (Function2<Boolean, List<ReplyDataSet>, Unit>) (Function2) successAct;
    }
}
