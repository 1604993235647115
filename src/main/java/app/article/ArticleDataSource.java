/*
 * Feeds article pages from the topic-list API into the shared positional paging logic, and uses
 * the repository's current paged list to tell how many articles are already loaded.
 */
package app.article;

import androidx.paging.PagedList;

import app.network.api.ApiClient;
import app.network.api.ApiRequestsKt;
import app.network.callback.PositionalPagedLoader;

import com.melvitix.ccc.network.datamodel.AllArticlesResponse;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ArticleDataSource extends PositionalPagedLoader<AllArticlesResponse.AllArticles.Data> {
    final ArticleRepositoryImpl repository;

    ArticleDataSource(ArticleRepositoryImpl repository) {
        this.repository = repository;
    }

    @Override
    public int getItemCount() {
        // Reads whatever paged list the repository has published. Before any list exists the count
        // is 0.
        PagedList<AllArticlesResponse.AllArticles.Data> loaded = repository.getArticles().getValue();
        return loaded == null ? 0 : loaded.size();
    }

    @Override
    public void loadPage(int page,
                         Function2<? super Integer, ? super List<? extends AllArticlesResponse.AllArticles.Data>, Unit> successAct) {
        // Requests the given page number with 25 as the next argument. The result reaches
        // successAct only through ArticlePageCallback, which first publishes the server's total on
        // the repository.
        ApiRequestsKt.getTopicList$default(ApiClient.Companion.getApi(), page, 25,
                        null, null, null, null, null, null, null, null, null, 2044, null)
                .enqueue(new ArticlePageCallback(repository, successAct));
    }
}
