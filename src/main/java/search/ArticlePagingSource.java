/*
 * Loads article search results one page at a time for the paging library, reading the keyword,
 * article query and tags from the shared SearchRepositoryImpl. Each successful page records the
 * server's total as the repository's article total, turns every article into a TopicsData row and
 * hands the total and rows to the loader's callback. The repository must hold a keyword before any
 * page loads.
 */
package search;

import androidx.paging.PagedList;

import app.network.api.ApiClient;
import app.network.api.ApiRequestsKt;
import app.network.callback.ApiCallback;
import app.network.callback.PositionalPagedLoader;

import com.melvitix.ccc.network.api.ApiInterface;
import com.melvitix.ccc.network.datamodel.AllArticlesResponse;
import com.melvitix.ccc.view.data_class.ISearchData;
import com.melvitix.ccc.view.data_class.TopicsData;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import retrofit2.Call;

public final class ArticlePagingSource extends PositionalPagedLoader<ISearchData> {
    /**
     * The repository owns the keyword, filters and result lists; this loader only reads them and
     * writes the article total back.
     */
    private final SearchRepositoryImpl repository;

    ArticlePagingSource(SearchRepositoryImpl repository) {
        this.repository = repository;
    }

    @Override
    public int getItemCount() {
        // Counts the items already held by the repository's current article list; before the first
        // list exists the count is 0.
        PagedList<ISearchData> pagedList = this.repository.getArticleResults().getValue();
        return pagedList == null ? 0 : pagedList.size();
    }

    @Override
    public void loadPage(int page, final Function2<? super Integer, ? super List<? extends ISearchData>, Unit> successAct) {
        ApiInterface api = ApiClient.ApiClientCompanion.getApi();
        String keyword = this.repository.getKeyword().getValue();
        // A null keyword makes this check throw before any request is sent, so a search must set
        // one first.
        Intrinsics.checkNotNull(keyword);
        ApiRequestsKt.getAllArticles$default(api, page, null, null, null, null, null, null, keyword, null, this.repository.getArticleQuery(), this.repository.getArticleTags(), 382, null)
                .enqueue(new ApiCallback<AllArticlesResponse>(false, 1, null) {
            @Override
            public void onSuccess(Call<AllArticlesResponse> call, AllArticlesResponse response) {
                // A null response or any code other than 0 leaves successAct uncalled, so no items
                // are delivered for that page and the total is not updated.
                if (response != null && response.getCode() == 0) {
                    int total = response.getData().getTotal();
                    repository.getArticleTotal().setValue(total);
                    List<AllArticlesResponse.AllArticles.Data> data = response.getData().getData();
                    List<ISearchData> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(data, 10));
                    for (AllArticlesResponse.AllArticles.Data article : data) {
                        String image1 = article.getImage1();
                        String title = article.getTitle();
                        String onlineAt = article.getOnlineAt();
                        // Keep only the date part of the timestamp
                        String date = "";
                        if (onlineAt != null) {
                            // Splitting on a space and keeping the first part drops any time of
                            // day: "A B" gives "A", a value without a space is kept whole, and a
                            // null value leaves the date empty.
                            List<String> parts = StringsKt.split(onlineAt, new String[]{" "}, false, 0);
                            if (parts != null) {
                                String first = parts.get(0);
                                if (first != null) {
                                    date = first;
                                }
                            }
                        }
                        String description = article.getDescription();
                        // Only a value of 1 counts as collected; 0 or any other number shows as
                        // not collected.
                        boolean collected = article.isCollected() == 1;
                        int id = article.getId();
                        items.add(new TopicsData(image1, title, date, description, collected, id, null));
                    }
                    successAct.invoke(total, items);
                }
            }
        });
    }
}
