/*
 * Supplies pages of topic articles to the positional paging base. loadPage requests articles for
 * the repository's current article id, starting at the given offset, and ArticlesCallback hands
 * the result to the base's success function. getItemCount reports the size of the repository's
 * current paged list.
 */
package topic;

import app.network.api.ApiClient;
import app.network.api.ApiRequestsKt;
import app.network.callback.PositionalPagedLoader;

import com.melvitix.ccc.network.datamodel.TopicAndColumnArticles;

import androidx.paging.PagedList;

import kotlin.jvm.functions.Function2;

public final class ArticlesPagedLoader extends PositionalPagedLoader {

    final private TopicRepositoryImpl repository;

    ArticlesPagedLoader(TopicRepositoryImpl repository) {
        this.repository = repository;
    }

    @Override
    public void loadPage(int offset, Function2 successAct) {
        Integer id = TopicRepositoryImpl.getArticleId(repository);
        // No request is sent until loadHeader has set an article id, and successAct is then never
        // called for this page.
        if (id == null) return;
        int articleId = id;
        ApiRequestsKt.getTopicAndColumnContentData(ApiClient.Companion.getApi(), articleId, offset, null, 4, null)
                .enqueue(new ArticlesCallback(successAct));
    }

    @Override
    public int getItemCount() {
        PagedList<TopicAndColumnArticles> value = repository.getArticles().getValue();
        // Returns zero before the first paged list exists.
        return value == null ? 0 : value.size();
    }
}
