/*
 * Loads work search results page by page through the announcements request, using the shared
 * keyword plus the repository's work query and tags. A successful page records the total as the
 * work total and passes the response items on unchanged, so they must already be ISearchData for
 * the callback to accept them.
 */
package search;

import androidx.paging.PagedList;

import app.network.api.ApiClient;
import app.network.api.ApiRequestsKt;
import app.network.callback.ApiCallback;
import app.network.callback.PositionalPagedLoader;

import com.melvitix.ccc.network.api.ApiInterface;
import com.melvitix.ccc.network.datamodel.AnnouncementResponse;
import com.melvitix.ccc.view.data_class.ISearchData;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;

public final class WorkPagingSource extends PositionalPagedLoader<ISearchData> {
    /**
     * Read for the keyword and filters; written only for the work total.
     */
    private final SearchRepositoryImpl repository;

    WorkPagingSource(SearchRepositoryImpl repository) {
        this.repository = repository;
    }

    @Override
    public int getItemCount() {
        // 0 until the repository's work list exists, otherwise its current size.
        PagedList<ISearchData> pagedList = this.repository.getWorkResults().getValue();
        return pagedList == null ? 0 : pagedList.size();
    }

    @Override
    public void loadPage(int page, final Function2<? super Integer, ? super List<? extends ISearchData>, Unit> successAct) {
        ApiInterface api = ApiClient.ApiClientCompanion.getApi();
        String keyword = this.repository.getKeyword().getValue();
        // Throws when no keyword is set.
        Intrinsics.checkNotNull(keyword);
        ApiRequestsKt.getAnnouncements$default(api, page, null, null, null, null, null, keyword, this.repository.getWorkQuery(), this.repository.getWorkTags(), 62, null).enqueue(new ApiCallback<AnnouncementResponse>(false, 1, null) {
            @Override
            public void onSuccess(Call<AnnouncementResponse> call, AnnouncementResponse response) {
                // Nothing reaches successAct, and the work total is not updated, for a null
                // response or non-zero code.
                if (response != null && response.getCode() == 0) {
                    int total = response.getData().getTotal();
                    repository.getWorkTotal().setValue(total);
                    successAct.invoke(total, response.getData().getData());
                }
            }
        });
    }
}
