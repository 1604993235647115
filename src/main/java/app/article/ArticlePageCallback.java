/*
 * Turns one topic-list response into a paging result: it publishes the server's total article
 * count on the repository, then hands that total and the page's articles to the paging callback.
 */
package app.article;

import app.network.callback.ApiCallback;

import com.melvitix.ccc.network.datamodel.AllArticlesResponse;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import retrofit2.Call;

public final class ArticlePageCallback extends ApiCallback<AllArticlesResponse> {
    final ArticleRepositoryImpl repository;
    final Function2<? super Integer, ? super List<AllArticlesResponse.AllArticles.Data>, Unit> callback;

    ArticlePageCallback(ArticleRepositoryImpl repository,
                        Function2<? super Integer, ? super List<AllArticlesResponse.AllArticles.Data>, Unit> callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Call<AllArticlesResponse> call, AllArticlesResponse response) {
        // On a null response neither the count nor the callback is touched, so the pending page
        // load receives no result.
        if (response != null) {
            int total = response.getData().getTotal();
            repository.getTotalCount().setValue(total);
            callback.invoke(total, response.getData().getData());
        }
    }
}
