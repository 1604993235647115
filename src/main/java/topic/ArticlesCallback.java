/*
 * Passes a successful topic article response to the function given by the paged loader, first the
 * total from the response and then the list of articles. A null response is ignored, and
 * successAct is then not called.
 */
package topic;

import app.network.callback.ApiCallback;

import com.melvitix.ccc.network.datamodel.TopicAndColumnArticles;
import com.melvitix.ccc.network.datamodel.TopicAndColumnContentDataResponse;

import kotlin.jvm.functions.Function2;

import java.util.List;

import kotlin.Unit;

import retrofit2.Call;

public final class ArticlesCallback extends ApiCallback<TopicAndColumnContentDataResponse> {
    final Function2<Integer, List<TopicAndColumnArticles>, Unit> successAct;

    ArticlesCallback(Function2 successAct) {
        this.successAct = successAct;
    }

    @Override
    public void onSuccess(Call<TopicAndColumnContentDataResponse> call,
                          final TopicAndColumnContentDataResponse response) {
        if (response != null) {
            // The total goes first, matching the Integer, List order of the function's parameters.
            final int total = response.getData().getTotal();
            successAct.invoke(total, response.getData().getData());
        }
    }
}
