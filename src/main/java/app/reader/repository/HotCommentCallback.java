package app.reader.repository;

import ac.s_2;

import androidx.lifecycle.MutableLiveData;

import com.melvitix.ccc.network.datamodel.CommentDataSet;
import com.melvitix.ccc.network.datamodel.HotCommentResponse;

import java.util.List;

import app.network.callback.ApiCallback;

import function2.p_2;

import mc.m_2;

/**
 * Hot comments arrive as a single page. Every code-0 reply is reported as the last page, both to
 * isDownloaded and to the pager.
 */
public final class HotCommentCallback extends ApiCallback<HotCommentResponse> {
    final ReaderRepositoryImpl repository;
    final p_2<Boolean, List<CommentDataSet>, s_2> successAct;

    @Override
    public void onSuccess(vd.a_2<HotCommentResponse> call, HotCommentResponse hotCommentResponse) {
        m_2.f(call, "call");
        if (hotCommentResponse != null && hotCommentResponse.getCode() == 0) {
            MutableLiveData<Boolean> downloaded = this.repository.isDownloaded();
            Boolean value = Boolean.TRUE;
            downloaded.o(value);
            this.successAct.d(value, hotCommentResponse.getData().getData());
            // currentPage receives the number of comments returned. Example: 12 comments post 12.
            this.repository.getCurrentPage().o(hotCommentResponse.getData().getData().size());
        }
    }

    HotCommentCallback(ReaderRepositoryImpl repository, p_2<? super Boolean, ? super List<CommentDataSet>, s_2> successAct) {
        super(false, 1, null);
        this.repository = repository;
        this.successAct = (p_2<Boolean, List<CommentDataSet>, s_2>) (p_2) successAct;
    }
}
