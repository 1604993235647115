/*
 * Completes a hot-comments page request for CommentLoader. On a response with code 0 it marks the
 * repository's downloaded flag true, hands the comment list to the paging callback and records the
 * list size in currentPage. A null response or a nonzero code changes nothing, and the paging
 * callback is then not called.
 */
package app.reader.repository;

import kotlin.Unit;

import androidx.lifecycle.MutableLiveData;

import com.melvitix.ccc.network.datamodel.CommentDataSet;
import com.melvitix.ccc.network.datamodel.HotCommentResponse;

import java.util.List;

import app.network.callback.ApiCallback;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class HotCommentCallback extends ApiCallback<HotCommentResponse> {
    final ReaderRepositoryImpl repository;
    final Function2<Boolean, List<CommentDataSet>, Unit> successAct;

    @Override
    public void onSuccess(retrofit2.Call<HotCommentResponse> call, HotCommentResponse hotCommentResponse) {
        Intrinsics.checkNotNullParameter(call, "call");
        if (hotCommentResponse != null && hotCommentResponse.getCode() == 0) {
            MutableLiveData<Boolean> downloaded = this.repository.isDownloaded();
            // The same TRUE serves as the downloaded value and as the first successAct argument,
            // the slot NewCommentCallback fills with its last-page result.
            Boolean value = Boolean.TRUE;
            downloaded.setValue(value);
            this.successAct.invoke(value, hotCommentResponse.getData().getData());
            // currentPage receives the number of comments in this response, not a page index.
            this.repository.getCurrentPage().setValue(hotCommentResponse.getData().getData().size());
        }
    }

    HotCommentCallback(ReaderRepositoryImpl repository, Function2<? super Boolean, ? super List<CommentDataSet>, Unit> successAct) {
        super(false, 1, null);
        this.repository = repository;
        this.successAct = (Function2<Boolean, List<CommentDataSet>, Unit>) (Function2) successAct;
    }
}
