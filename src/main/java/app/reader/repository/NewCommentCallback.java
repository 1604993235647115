package app.reader.repository;

import ac.s_2;

import com.melvitix.ccc.network.datamodel.CommentDataSet;
import com.melvitix.ccc.network.datamodel.NewCommentResponse;

import java.util.List;

import app.network.callback.ApiCallback;

import function2.p_2;

import mc.m_2;

/**
 * Handles one page of newest comments. The last-page flag is posted to isDownloaded before the
 * page goes to the pager.
 */
public final class NewCommentCallback extends ApiCallback<NewCommentResponse> {
    final ReaderRepositoryImpl repository;
    final p_2<Boolean, List<CommentDataSet>, s_2> successAct;

    @Override
    public void onSuccess(vd.a_2<NewCommentResponse> call, NewCommentResponse newCommentResponse) {
        m_2.f(call, "call");
        if (newCommentResponse != null && newCommentResponse.getCode() == 0) {
            boolean firstPage = this.repository.isFirstPage();
            // Later pages and an empty first page count as last. A non-empty first page is last
            // only when getLast() equals 1, and null counts as not last.
            boolean isLastPage = true;
            if (firstPage && !newCommentResponse.getData().isEmpty()) {
                Integer last = bc.m_2.O(newCommentResponse.getData()).getLast();
                if (last == null || last.intValue() != 1) {
                    isLastPage = false;
                }
            }
            this.repository.isDownloaded().o(isLastPage);
            CommentDataSet comment = bc.m_2.P(newCommentResponse.getData());
            // The chosen comment's id becomes the cursor for the next request. It is null when the
            // response yields none.
            this.repository.setLastCommentId(comment == null ? null : Integer.valueOf(comment.getId()));
            this.successAct.d(isLastPage, newCommentResponse.getData());
        }
    }

    NewCommentCallback(ReaderRepositoryImpl repository, p_2<? super Boolean, ? super List<CommentDataSet>, s_2> successAct) {
        super(false, 1, null);
        this.repository = repository;
        this.successAct = (p_2<Boolean, List<CommentDataSet>, s_2>) (p_2) successAct;
    }
}
