/*
 * Keeps app-wide session and display state in static fields behind one shared INSTANCE, so every
 * caller reads and writes the same copy for the life of the process. Plain values such as the
 * token, session id, user info, reader size and notice count stay null or 0 until a setter runs,
 * while the keyword, publishers and report types are observable LiveData created once in the
 * static block.
 */
package session;

import androidx.lifecycle.MutableLiveData;

import com.melvitix.ccc.network.datamodel.Hot;
import com.melvitix.ccc.network.datamodel.PublisherData;
import com.melvitix.ccc.network.datamodel.ReportType;
import com.melvitix.ccc.network.datamodel.UserInfoData;

import java.util.ArrayList;
import java.util.List;

public final class AppState {
    public static final AppState INSTANCE = new AppState();
    private static Hot hotData;
    private static MutableLiveData<String> keyword;
    private static int readerWidth;
    private static int noticeCount;
    private static int readerHeight;
    private static MutableLiveData<List<PublisherData>> publishers;
    private static MutableLiveData<List<ReportType>> reportTypes;
    /**
     * getWebPaths returns this list itself rather than a copy, so changes made through it are seen
     * by every caller.
     */
    private static final List<String> webPaths;
    private static String sessionId;
    private static String token;
    private static UserInfoData userInfo;

    static {
        // These holders are created once and never reassigned, so callers may observe them at any
        // time; their values stay null until one is set.
        keyword = new MutableLiveData<>();
        reportTypes = new MutableLiveData<>();
        publishers = new MutableLiveData<>();
        webPaths = new ArrayList<>();
    }

    /**
     * Private so INSTANCE is the only object; all its methods use the static fields.
     */
    private AppState() {
    }

    public final List<String> getWebPaths() {
        return webPaths;
    }

    public final Hot getHotData() {
        return hotData;
    }

    public final MutableLiveData<String> getKeyword() {
        return keyword;
    }

    public final MutableLiveData<List<PublisherData>> getPublishers() {
        return publishers;
    }

    public final MutableLiveData<List<ReportType>> getReportTypes() {
        return reportTypes;
    }

    public final int getReaderHeight() {
        return readerHeight;
    }

    public final int getNoticeCount() {
        return noticeCount;
    }

    public final int getReaderWidth() {
        return readerWidth;
    }

    public final String getToken() {
        return token;
    }

    public final UserInfoData getUserInfo() {
        return userInfo;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final void setHotData(Hot hot) {
        hotData = hot;
    }

    public final void setReaderHeight(int height) {
        readerHeight = height;
    }

    public final void setNoticeCount(int count) {
        noticeCount = count;
    }

    public final void setReaderWidth(int width) {
        readerWidth = width;
    }

    public final void setToken(String str) {
        token = str;
    }

    public final void setUserInfo(UserInfoData userInfoData) {
        userInfo = userInfoData;
    }

    public final void setSessionId(String str) {
        sessionId = str;
    }

    public final void onReserved(int value) {
        // Intentionally does nothing.
    }
}
