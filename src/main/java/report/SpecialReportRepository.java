/*
 * Serves a kind's type list and a paged article list that both read the mutable reportType and
 * typeId fields. Pages are fetched by the loader's loadPage, which reads those fields when it
 * runs, so a change takes effect by invalidating the current data source and letting the loader
 * build a new one. count follows the total of each successful page.
 */
package report;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PagedList;

import app.network.api.ApiClient;
import app.network.callback.ApiCallback;
import app.network.callback.PositionalPagedLoader;

import com.melvitix.ccc.network.datamodel.AllArticlesResponse;
import com.melvitix.ccc.network.datamodel.TopicTypeData;
import com.melvitix.ccc.network.datamodel.TopicTypeResponse;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import retrofit2.Call;

/**
 * Articles of one report kind (3 special reports, 4 activity news): the kind's article types
 * (GET /articles/type) and its articles page by page (GET /articles), narrowed to one type once a
 * type is selected.
 */
public final class SpecialReportRepository {
    private int reportType;
    /** 0 means every type of the kind. */
    private int typeId;
    private final MutableLiveData<List<TopicTypeData>> topics = new MutableLiveData<>();
    private final MutableLiveData<Integer> count = new MutableLiveData<>();

    private final PositionalPagedLoader<AllArticlesResponse.AllArticles.Data> loader = new PositionalPagedLoader<AllArticlesResponse.AllArticles.Data>() {
        @Override
        public int getItemCount() {
            // articles is assigned only after loader exists, so a call made while getPagedList is
            // still building finds null and reports 0 items.
            PagedList<AllArticlesResponse.AllArticles.Data> loaded = articles == null ? null : articles.getValue();
            return loaded == null ? 0 : loaded.size();
        }

        @Override
        public void loadPage(int page, Function2<? super Integer, ? super List<? extends AllArticlesResponse.AllArticles.Data>, Unit> callback) {
            // Pages hold 25 items, and typeId 0 becomes null so no type filter is sent; only a
            // code 0 response reaches this page's callback, which is not invoked on any other
            // outcome.
            ApiClient.Companion.getApi().getTopicList(page, 25, null, null, reportType, typeId == 0 ? null : typeId,
                    null, null, null, null, null).enqueue(new ApiCallback<AllArticlesResponse>() {
                @Override
                public void onSuccess(Call<AllArticlesResponse> call, AllArticlesResponse response) {
                    if (response != null && response.getCode() == 0) {
                        count.setValue(response.getData().getTotal());
                        // count is set before the page goes to the callback, so its observers see
                        // the new total first.
                        callback.invoke(response.getData().getTotal(), response.getData().getData());
                    }
                }
            });
        }
    };
    private final LiveData<PagedList<AllArticlesResponse.AllArticles.Data>> articles = loader.getPagedList();

    /**
     * Sets the kind and loads its types; the article list follows the kind from its next load.
     */
    public void setReportType(int reportType) {
        this.reportType = reportType;
        ApiClient.Companion.getApi().getArticleTypeList(reportType).enqueue(new ApiCallback<TopicTypeResponse>() {
            @Override
            public void onSuccess(Call<TopicTypeResponse> call, TopicTypeResponse response) {
                if (response != null && response.getCode() == 0) {
                    topics.setValue(response.getData());
                }
            }
        });
        // The reload starts at once, without waiting for the type request, so types and articles
        // arrive in either order.
        reload();
    }

    public void selectTopic(int typeId) {
        this.typeId = typeId;
        reload();
    }

    private void reload() {
        DataSource<?, ?> source = loader.getSourceLiveData().getValue();
        // With no data source yet there is nothing to invalidate, and the first load reads the new
        // fields anyway.
        if (source != null) source.invalidate();
    }

    public MutableLiveData<List<TopicTypeData>> getTopics() {
        return topics;
    }

    public LiveData<PagedList<AllArticlesResponse.AllArticles.Data>> getArticles() {
        return articles;
    }

    public MutableLiveData<Integer> getCount() {
        return count;
    }
}
