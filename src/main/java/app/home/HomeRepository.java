/*
 * Contract for the home screen's data source: the fetch methods return nothing and deliver their
 * results later through the LiveData holders that the getters expose.
 */
package app.home;

import androidx.lifecycle.MutableLiveData;

import com.melvitix.ccc.network.datamodel.ChapterDataForDeeplink;
import com.melvitix.ccc.network.datamodel.HomeData;

public interface HomeRepository {

    void getSetting();

    void getUUID();

    void getNewHomeData();

    MutableLiveData<String> getUuidData();

    MutableLiveData<HomeData> getHomeData();

    void loadChapterInfo(int id);

    MutableLiveData<ChapterDataForDeeplink> getDeeplinkData();
}
