package app.reader.repository;

import com.melvitix.ccc.network.api.ApiInterface;

import app.network.api.ApiClient;
import app.network.api.ApiRequestsKt;
import app.network.callback.KeyedPagedLoader;

import function2.p_2;

import mc.m_2;

/**
 * Pages comments for repository.getTargetId(). The page argument is not used; the cursor, page
 * size and sort all live in the repository.
 */
public final class CommentLoader extends KeyedPagedLoader {
    final ReaderRepositoryImpl repository;

    @Override
    public void loadPage(int page, p_2 successAct) {
        m_2.f(successAct, "successAct");
        // created_at mode, set by loadChapter, asks for comments after lastCommentId. Otherwise
        // hot comments are requested with sortBy.
        if (m_2.a(this.repository.getCurrentSort(), this.repository.getSortField())) {
            ApiClient.Companion.getApi().getNewChapterComment(this.repository.getTargetId(), this.repository.getLastCommentId(), this.repository.getPageSize()).t(new NewCommentCallback(this.repository, successAct));
        } else {
            ApiInterface api = ApiClient.Companion.getApi();
            int targetId = this.repository.getTargetId();
            String sortBy = this.repository.getSortBy();
            ApiRequestsKt.getChapterHotComments$default(api, targetId, null, this.repository.getPageSize(), sortBy, false, 18, null).t(new HotCommentCallback(this.repository, successAct));
        }
    }

    CommentLoader(ReaderRepositoryImpl repository) {
        super();
        this.repository = repository;
    }
}
