package update;

import androidx.lifecycle.y_2;

import com.melvitix.ccc.network.datamodel.VersionResponse;

import app.network.api.ApiClient;
import app.network.callback.ApiCallback;

import mc.m_2;

import okhttp3.ResponseBody;

import retrofit2.n_2;

import uc.g_2;

import vd.a_2;
import vd.b_2;

public final class UpdateRepositoryImpl implements UpdateRepository {

    private final y_2<Boolean> result = new y_2<>();

    @Override
    public y_2<Boolean> getResult() {
        return result;
    }

    @Override
    public void checkVersion(String appVersion) {
        m_2.f(appVersion, "appVersion");
        checkStore(appVersion);
    }

    public void checkStore(String appVersion) {
        m_2.f(appVersion, "appVersion");
        ApiClient.Companion.getService().getGooglePlayStoreVersion().t(new b_2<ResponseBody>() {
            @Override
            public void b(a_2<ResponseBody> call, n_2<ResponseBody> response) {
                // Any failure while reading the body falls back to checkServer instead of leaving
                // result without a value.
                try {
                    String body = (response.a() == null) ? null : response.a().string();
                    // The store page quotes the installed version when no update is needed
                    boolean hasNew = body != null && g_2.F(body, "\"" + appVersion + "\"", false, 2, null);
                    // Only a match on the store page posts false here; no match, a null body and a
                    // failed call all go on to checkServer.
                    if (hasNew) {
                        result.o(false);
                    } else {
                        checkServer(appVersion);
                    }

                } catch (Throwable e) {
                    checkServer(appVersion);
                }
            }

            @Override
            public void a(a_2<ResponseBody> call, Throwable t) {
                checkServer(appVersion);
            }
        });
    }

    public void checkServer(String appVersion) {
        m_2.f(appVersion, "appVersion");
        ApiClient.Companion.getService().getVersion().t(new ApiCallback<VersionResponse>(false, 1, null) {
            @Override
            public void onSuccess(a_2<VersionResponse> call, VersionResponse response) {
                // A null response or a non-zero code posts nothing, so observers of result keep
                // their previous value.
                if (response != null && response.getCode() == 0) {
                    // Any difference from the server's version counts as new, including a server
                    // version lower than appVersion.
                    boolean hasNew = !m_2.a(appVersion, response.getData().getVersion());
                    result.o(hasNew);
                }
            }
        });
    }
}
