/*
 * Loads pages of articles for the positional paged loader. Each request asks the topic-list API
 * for one page filtered by the repository's current category, and an ArticlePageCallback delivers
 * the result.
 */
package article.repository;

import com.melvitix.ccc.network.datamodel.AllArticlesResponse;

import androidx.paging.PagedList;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import app.network.api.ApiClient;
import app.network.api.ApiRequestsKt;

import app.network.callback.PositionalPagedLoader;

public final class ArticlePagingSource extends PositionalPagedLoader {
    final ArticleRepositoryImpl repository;

    ArticlePagingSource(ArticleRepositoryImpl repository) {
        this.repository = repository;
    }

    @Override
    public void loadPage(int page, Function2 successAct) {
        Intrinsics.checkNotNullParameter(successAct, "successAct");
        // Asks for 25 items per page. The category id is read at request time, so pages loaded
        // after setCategoryId use the new category.
        ApiRequestsKt.getTopicList$default(ApiClient.ApiClientCompanion.getApi(), page, 25, null, null, null, null, null, null, ArticleRepositoryImpl.access$getCategoryId(repository), null, null, 1788, null).enqueue(new ArticlePageCallback(repository, successAct));
    }

    @Override
    public int getItemCount() {
        PagedList<AllArticlesResponse.AllArticles.Data> value = this.repository.getArticles().getValue();
        // The count is 0 until a paged list exists.
        return value == null ? 0 : value.size();
    }
}
