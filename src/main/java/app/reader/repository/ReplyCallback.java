package app.reader.repository;

import ac.s_2;

import com.melvitix.ccc.network.datamodel.ReplyDataSet;
import com.melvitix.ccc.network.datamodel.ReplyResponse;

import java.util.List;

import app.network.callback.ApiCallback;

import function2.p_2;

import mc.m_2;

/**
 * Empty data counts as the last page. Otherwise it is last only when getLast() equals 1, with null
 * meaning not last. Unlike NewCommentCallback, this rule applies to every page.
 */
public final class ReplyCallback extends ApiCallback<ReplyResponse> {
    final ReaderRepositoryImpl repository;
    final p_2<Boolean, List<ReplyDataSet>, s_2> successAct;

    @Override
    public void onSuccess(vd.a_2<ReplyResponse> call, ReplyResponse replyResponse) {
        m_2.f(call, "call");
        if (replyResponse != null && replyResponse.getCode() == 0) {
            boolean empty = replyResponse.getData().isEmpty();
            boolean isLastPage = true;
            if (!empty) {
                Integer last = bc.m_2.O(replyResponse.getData()).getLast();
                if (last == null || last.intValue() != 1) {
                    isLastPage = false;
                }
            }
            // Posted before the pager is fed. requestComments clears it before the next reload.
            this.repository.isBookLiked().o(isLastPage);
            this.successAct.d(isLastPage, replyResponse.getData());
        }
    }

    ReplyCallback(ReaderRepositoryImpl repository, p_2<? super Boolean, ? super List<ReplyDataSet>, s_2> successAct) {
        super(false, 1, null);
        this.repository = repository;
        this.successAct = (p_2<Boolean, List<ReplyDataSet>, s_2>) (p_2) successAct;
    }
}
