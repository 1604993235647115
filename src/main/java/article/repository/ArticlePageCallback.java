/*
 * Handles the reply for one requested page of articles. It stores the reported total in the
 * repository's shared total-count LiveData. It then passes that total and the page's article list
 * to the success callback that the paging loader supplied.
 */
package article.repository;

import com.melvitix.ccc.network.datamodel.AllArticlesResponse;

import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import app.network.callback.ApiCallback;

public final class ArticlePageCallback extends ApiCallback<AllArticlesResponse> {
    final Function2<Integer, List<AllArticlesResponse.AllArticles.Data>, Unit> successAct;
    final ArticleRepositoryImpl repository;

    ArticlePageCallback(ArticleRepositoryImpl repository, Function2<? super Integer, ? super List<AllArticlesResponse.AllArticles.Data>, Unit> successAct) {
        super(false, 1, null);
        this.repository = repository;
        this.successAct = (Function2<Integer, List<AllArticlesResponse.AllArticles.Data>, Unit>) (Function2) successAct;
    }

    @Override
    public void onSuccess(retrofit2.Call<AllArticlesResponse> call, AllArticlesResponse response) {
        Intrinsics.checkNotNullParameter(call, "call");
        // A null body is ignored, so neither the total count nor the success callback runs for
        // this page.
        if (response != null) {
            int total = response.getData().getTotal();
            // The total is published before the callback runs, so observers of the total count
            // already hold it when the page's items are delivered.
            this.repository.getTotalCount().setValue(Integer.valueOf(total));
            this.successAct.invoke(Integer.valueOf(total), response.getData().getData());
        }
    }
}
