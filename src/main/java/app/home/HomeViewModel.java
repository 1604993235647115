/*
 * Thin view model that forwards load requests to a HomeRepository and exposes the repository's own
 * LiveData holders, so a call like refreshHomeData later shows up through getHomeData. It holds no
 * state beyond the repository and those references.
 */
package app.home;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvitix.ccc.network.datamodel.ChapterDataForDeeplink;
import com.melvitix.ccc.network.datamodel.HomeData;

public final class HomeViewModel extends ViewModel {
    private final HomeRepository repository;
    private final MutableLiveData<String> uuidData;
    private final MutableLiveData<HomeData> homeData;
    private final MutableLiveData<ChapterDataForDeeplink> deeplinkData;

    public HomeViewModel(@NonNull HomeRepository repo) {
        super();
        repository = repo;
        // The holders are captured once, at construction. This relies on the repository returning
        // the same instances on every call, as HomeRepositoryImpl does.
        uuidData = repo.getUuidData();
        homeData = repo.getHomeData();
        deeplinkData = repo.getDeeplinkData();
    }

    public final MutableLiveData<ChapterDataForDeeplink> getDeeplinkData() {
        return this.deeplinkData;
    }

    public final void loadChapterInfo(int chapter_id) {
        this.repository.loadChapterInfo(chapter_id);
    }

    public final MutableLiveData<HomeData> getHomeData() {
        return homeData;
    }

    public final void refreshHomeData() {
        this.repository.getNewHomeData();
    }

    public final void loadSetting() {
        this.repository.getSetting();
    }

    public final void fetchUuid() {
        this.repository.getUUID();
    }

    public final MutableLiveData<String> getUuidData() {
        return uuidData;
    }
}
