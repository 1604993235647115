package article.repository;

import com.melvitix.ccc.network.datamodel.AllArticlesResponse;

import k0.h_2;

import function2.p_2;

import mc.m_2;

import app.network.api.ApiClient;
import app.network.api.ApiRequestsKt;

import app.network.callback.PositionalPagedLoader;

public final class ArticlePagingSource extends PositionalPagedLoader {
    final ArticleRepositoryImpl repository;

    ArticlePagingSource(ArticleRepositoryImpl repository) {
        this.repository = repository;
    }

    @Override
    public void loadPage(int page, p_2 successAct) {
        m_2.f(successAct, "successAct");
        // Requests 25 items per page; the category id is read on every call, so setCategoryId
        // affects the pages loaded afterwards.
        ApiRequestsKt.getTopicList$default(ApiClient.ApiClientCompanion.getApi(), page, 25, null, null, null, null, null, null, ArticleRepositoryImpl.access$getCategoryId(repository), null, null, 1788, null).t(new ArticlePageCallback(repository, successAct));
    }

    @Override
    public int getItemCount() {
        // Counts the loaded items; 0 before any list exists.
        h_2<AllArticlesResponse.AllArticles.Data> value = this.repository.getArticles().f();
        return value == null ? 0 : value.size();
    }
}
