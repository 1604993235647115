/*
 * Fetches home screen data with asynchronous API calls and publishes the results into LiveData
 * fields that this instance owns. Each fetch method enqueues a request, and on a response whose
 * code is 0 its callback sets the matching holder, so observers of getUuidData, getHomeData or
 * getDeeplinkData see the update. A null response or a response with any other code leaves the
 * holders unchanged. getSetting works differently: it writes into shared AppState through three
 * separate callback classes.
 */
package app.home;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.melvitix.ccc.network.datamodel.ChapterDataForDeeplink;
import com.melvitix.ccc.network.datamodel.ChapterInfoForDeeplink;
import com.melvitix.ccc.network.datamodel.HomeData;
import com.melvitix.ccc.network.datamodel.HomeResponse;
import com.melvitix.ccc.network.datamodel.UUIDResponse;

import app.network.api.ApiClient;
import app.network.api.ApiRequestsKt;
import app.network.callback.ApiCallback;
import retrofit2.Call;

import session.AppState;

import app.settings.UserSettings;

public final class HomeRepositoryImpl implements HomeRepository {
    /**
     * The holders are created once and never replaced, so callers may keep the references the
     * getters return.
     */
    private final MutableLiveData<String> uuidData = new MutableLiveData<>();
    private final MutableLiveData<HomeData> homeData = new MutableLiveData<>();
    private final MutableLiveData<ChapterDataForDeeplink> deeplinkData;

    public HomeRepositoryImpl() {
        // Created but never stored.
        new MutableLiveData<>();
        deeplinkData = new MutableLiveData<>();
    }

    @Override
    public void loadChapterInfo(int chapter_id) {
        ApiRequestsKt.getChapterInfoForDeeplink(ApiClient.Companion.getApi(), chapter_id, 0, 2, null)
                .enqueue(new ApiCallback<ChapterInfoForDeeplink>(false, 1, null) {
                    @Override
                    public void onSuccess(@NonNull Call<ChapterInfoForDeeplink> call, ChapterInfoForDeeplink response) {
                        // A null body or a nonzero code is ignored, so observers keep the previous
                        // chapter data and get no signal that the call failed.
                        if (response != null && response.getCode() == 0) {
                            getDeeplinkData().setValue(response.getData());
                        }
                    }
                });
    }

    @Override
    public MutableLiveData<ChapterDataForDeeplink> getDeeplinkData() {
        return this.deeplinkData;
    }

    @Override
    public MutableLiveData<String> getUuidData() {
        return this.uuidData;
    }

    @Override
    public MutableLiveData<HomeData> getHomeData() {
        return this.homeData;
    }

    @Override
    public void getNewHomeData() {
        ApiClient.Companion.getApi().getNewHomeData().enqueue(new ApiCallback<HomeResponse>(false, 1, null) {
            @Override
            public void onSuccess(@NonNull Call<HomeResponse> call, HomeResponse response) {
                if (response != null && response.getCode() == 0) {
                    getHomeData().setValue(response.getData());
                }
            }
        });
    }

    @Override
    public void getSetting() {
        // The three requests are independent and may complete in any order; each callback writes
        // only its own part of AppState.
        ApiClient.Companion.getApi().getIcon().enqueue(new IconCallback());
        ApiClient.Companion.getApi().getSetting().enqueue(new SettingCallback());
        ApiClient.Companion.getApi().getPublisher().enqueue(new PublisherCallback());
    }

    @Override
    public void getUUID() {
        ApiClient.Companion.getApi().getUUID().enqueue(new ApiCallback<UUIDResponse>(false, 1, null) {
            @Override
            public void onSuccess(@NonNull Call<UUIDResponse> call, UUIDResponse response) {
                if (response != null && response.getCode() == 0) {
                    // On success the same id is stored in three places, in this order: as the
                    // AppState session id, in UserSettings, and in uuidData for observers.
                    final String uuidData = response.getData();
                    AppState.INSTANCE.setSessionId(uuidData);
                    UserSettings.Companion.setUuid(uuidData);
                    getUuidData().setValue(uuidData);
                }
            }
        });

    }
}
