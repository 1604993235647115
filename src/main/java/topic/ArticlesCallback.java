package topic;

import app.network.callback.ApiCallback;

import com.melvitix.ccc.network.datamodel.TopicAndColumnArticles;
import com.melvitix.ccc.network.datamodel.TopicAndColumnContentDataResponse;

import function2.p_2;

import java.util.List;

import ac.s_2;

import vd.a_2;

/**
 * Hands the total and the article list from one response to the loader's success action.
 */
public final class ArticlesCallback extends ApiCallback<TopicAndColumnContentDataResponse> {
    final p_2<Integer, List<TopicAndColumnArticles>, s_2> successAct;

    ArticlesCallback(p_2 successAct) {
        this.successAct = successAct;
    }

    @Override
    public void onSuccess(a_2<TopicAndColumnContentDataResponse> call,
                          final TopicAndColumnContentDataResponse response) {
        // A null response ends here, so successAct is never called for that page.
        if (response != null) {
            final int total = response.getData().getTotal();
            successAct.d(total, response.getData().getData());
        }
    }
}
