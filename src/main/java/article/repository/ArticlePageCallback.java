package article.repository;

import com.melvitix.ccc.network.datamodel.AllArticlesResponse;

import java.util.List;

import ac.s_2;

import function2.p_2;

import mc.m_2;

import app.network.callback.ApiCallback;

public final class ArticlePageCallback extends ApiCallback<AllArticlesResponse> {
    final p_2<Integer, List<AllArticlesResponse.AllArticles.Data>, s_2> successAct;
    final ArticleRepositoryImpl repository;

    ArticlePageCallback(ArticleRepositoryImpl repository, p_2<? super Integer, ? super List<AllArticlesResponse.AllArticles.Data>, s_2> successAct) {
        super(false, 1, null);
        this.repository = repository;
        // Wildcard bounds are dropped so successAct can be invoked with the total and the item
        // list.
        this.successAct = (p_2<Integer, List<AllArticlesResponse.AllArticles.Data>, s_2>) (p_2) successAct;
    }

    @Override
    public void onSuccess(vd.a_2<AllArticlesResponse> call, AllArticlesResponse response) {
        m_2.f(call, "call");
        // A null response is ignored and successAct never runs; the total is stored before the
        // page is handed on.
        if (response != null) {
            int total = response.getData().getTotal();
            this.repository.getTotalCount().o(Integer.valueOf(total));
            this.successAct.d(Integer.valueOf(total), response.getData().getData());
        }
    }
}
