/*
 * Two independent loads follow one pattern: enqueue a request, map each returned entry to a
 * PickerData built from its name and id, and set the whole new list on a holder. The holders are
 * handed out as MutableLiveData, so observers can also write to them, and nothing here clears them
 * between loads. loadPublishers writes AppState before its own holder, so an observer of
 * publisherList finds AppState already updated.
 */
package ranking;

import androidx.lifecycle.MutableLiveData;

import com.melvitix.ccc.network.datamodel.AnnouncementTypeResponse;
import com.melvitix.ccc.network.datamodel.PublisherData;
import com.melvitix.ccc.network.datamodel.PublisherResponse;
import com.melvitix.ccc.network.datamodel.Type;
import com.melvitix.ccc.view.data_class.PickerData;

import java.util.ArrayList;
import java.util.List;

import app.network.api.ApiClient;
import app.network.callback.ApiCallback;
import retrofit2.Call;
import session.AppState;

/**
 * The option lists of the filter screens: the publishers (also kept in AppState for every screen)
 * and the announcement types, each as picker items. Results arrive through the holders, and only
 * for a response with code 0.
 */
public final class RankingRepository {
    private final MutableLiveData<List<PickerData>> publisherList = new MutableLiveData<>();
    private final MutableLiveData<List<PickerData>> rankings = new MutableLiveData<>();

    public MutableLiveData<List<PickerData>> getPublisherList() {
        return publisherList;
    }

    public MutableLiveData<List<PickerData>> getRankings() {
        return rankings;
    }

    public void loadPublishers() {
        ApiClient.Companion.getApi().getPublisher().enqueue(new ApiCallback<PublisherResponse>(false, 1, null) {
            @Override
            public void onSuccess(Call<PublisherResponse> call, PublisherResponse response) {
                if (response != null && response.getCode() == 0) {
                    List<PickerData> pickers = new ArrayList<>();
                    for (PublisherData publisher : response.getData()) {
                        // Every item gets false, 4 and a null last argument, the same values the
                        // announcement-type list and the rankingdata type list pass.
                        pickers.add(new PickerData(publisher.getName(), publisher.getId(), false, 4, null));
                    }
                    // AppState receives the response's own publisher list, not the picker items.
                    AppState.INSTANCE.getPublishers().setValue(response.getData());
                    publisherList.setValue(pickers);
                }
            }
        });
    }

    public void loadRankings() {
        ApiClient.Companion.getApi().getAnnouncementType().enqueue(new ApiCallback<AnnouncementTypeResponse>(false, 1, null) {
            @Override
            public void onSuccess(Call<AnnouncementTypeResponse> call, AnnouncementTypeResponse response) {
                if (response != null && response.getCode() == 0) {
                    List<PickerData> pickers = new ArrayList<>();
                    // An empty data list still publishes, as an empty picker list.
                    for (Type type : response.getData()) {
                        pickers.add(new PickerData(type.getName(), type.getId(), false, 4, null));
                    }
                    rankings.setValue(pickers);
                }
            }
        });
    }
}
