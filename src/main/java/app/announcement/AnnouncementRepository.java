/*
 * Loads the announcement list in pages of 25 through a PositionalPagedLoader, and loads one
 * announcement's detail, both through the shared API client. Results are posted to LiveData only
 * when the answer's code is 0. The list loader reads the type, onlineAt and keyword fields each
 * time a page is requested. So setFilter only has to store new values and invalidate the current
 * data source for the next load to use them. Each page answer also posts the server's total to the
 * total holder.
 */
package app.announcement;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PagedList;

import app.network.api.ApiClient;
import app.network.callback.ApiCallback;
import app.network.callback.PositionalPagedLoader;

import com.melvitix.ccc.network.datamodel.AnnouncementDataSet;
import com.melvitix.ccc.network.datamodel.AnnouncementDetail;
import com.melvitix.ccc.network.datamodel.AnnouncementDetailResponse;
import com.melvitix.ccc.network.datamodel.AnnouncementResponse;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import retrofit2.Call;

/**
 * Announcements: the list page by page, newest first (GET /announcement with the type, online and
 * keyword filters), and one announcement (GET /announcement/{id}).
 */
public final class AnnouncementRepository {
    private Integer type;
    private String onlineAt;
    private String keyword;
    private final MutableLiveData<AnnouncementDetail> announcementDetail = new MutableLiveData<>();
    private final MutableLiveData<Integer> total = new MutableLiveData<>();

    private final PositionalPagedLoader<AnnouncementDataSet> loader = new PositionalPagedLoader<AnnouncementDataSet>() {
        @Override
        public int getItemCount() {
            // announcements is assigned after this loader is built, so it can still be null if the
            // count is asked for during construction. In that case, as before the first page
            // arrives, the count is 0.
            PagedList<AnnouncementDataSet> loaded = announcements == null ? null : announcements.getValue();
            return loaded == null ? 0 : loaded.size();
        }

        @Override
        public void loadPage(int page, Function2<? super Integer, ? super List<? extends AnnouncementDataSet>, Unit> callback) {
            // Each page asks for 25 rows. The other fixed arguments are the same on every call,
            // and the current filter fields fill their slots.
            ApiClient.Companion.getApi().getAnnouncementList(page, 25, null, true, type, onlineAt, keyword, null, null)
                    .enqueue(new ApiCallback<AnnouncementResponse>() {
                        @Override
                        public void onSuccess(Call<AnnouncementResponse> call, AnnouncementResponse response) {
                            // A null body or a non-zero code calls neither setValue nor the
                            // callback, so that page receives no rows.
                            if (response != null && response.getCode() == 0) {
                                total.setValue(response.getData().getTotal());
                                callback.invoke(response.getData().getTotal(), response.getData().getData());
                            }
                        }
                    });
        }
    };
    private final LiveData<PagedList<AnnouncementDataSet>> announcements = loader.getPagedList();

    public void fetchAnnouncement(int id) {
        ApiClient.Companion.getApi().getAnnouncementDetail(id).enqueue(new ApiCallback<AnnouncementDetailResponse>() {
            @Override
            public void onSuccess(Call<AnnouncementDetailResponse> call, AnnouncementDetailResponse response) {
                if (response != null && response.getCode() == 0) {
                    announcementDetail.setValue(response.getData());
                }
            }
        });
    }

    /**
     * A null or blank filter value means no restriction. The list reloads with the new filters.
     */
    public void setFilter(Integer type, String onlineAt, String keyword) {
        this.type = type;
        // Example: an onlineAt of two spaces trims to empty and becomes null, the same as passing
        // null. A non-blank value is kept untrimmed.
        this.onlineAt = onlineAt == null || onlineAt.trim().isEmpty() ? null : onlineAt;
        this.keyword = keyword == null || keyword.trim().isEmpty() ? null : keyword;
        // With no data source yet, the new values are only stored, and the first load uses them.
        DataSource<?, ?> source = loader.getSourceLiveData().getValue();
        if (source != null) source.invalidate();
    }

    public MutableLiveData<AnnouncementDetail> getAnnouncementDetail() {
        return announcementDetail;
    }

    public LiveData<PagedList<AnnouncementDataSet>> getAnnouncements() {
        return announcements;
    }

    public MutableLiveData<Integer> getTotal() {
        return total;
    }
}
