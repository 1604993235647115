/*
 * Decides whether an app update exists by trying two sources in turn. checkVersion first fetches
 * the store page. If the page text contains the installed version in double quotes, the result is
 * set to false and no further request is made. If the body is missing, does not contain the
 * version, cannot be read, or the request fails, checkServer asks the app's own API instead. That
 * check sets true when the server's version differs from appVersion and false when it matches. All
 * outcomes go to the single result LiveData that getResult returns.
 */
package update;

import androidx.lifecycle.MutableLiveData;

import com.melvitix.ccc.network.datamodel.VersionResponse;

import app.network.api.ApiClient;
import app.network.callback.ApiCallback;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import retrofit2.Response;

import kotlin.text.StringsKt;

import retrofit2.Call;
import retrofit2.Callback;

public final class UpdateRepositoryImpl implements UpdateRepository {

    private final MutableLiveData<Boolean> result = new MutableLiveData<>();

    @Override
    public MutableLiveData<Boolean> getResult() {
        return result;
    }

    @Override
    public void checkVersion(String appVersion) {
        Intrinsics.checkNotNullParameter(appVersion, "appVersion");
        checkStore(appVersion);
    }

    public void checkStore(String appVersion) {
        Intrinsics.checkNotNullParameter(appVersion, "appVersion");
        ApiClient.Companion.getService().getGooglePlayStoreVersion().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // string() reads the whole body into memory. Any exception it throws is caught
                    // below and sends the check to the server.
                    String body = (response.body() == null) ? null : response.body().string();
                    // The store page quotes the installed version when no update is needed
                    boolean hasNew = body != null && StringsKt.contains(body, "\"" + appVersion + "\"", false);
                    if (hasNew) {
                        result.setValue(false);
                    } else {
                        checkServer(appVersion);
                    }

                } catch (Throwable e) {
                    checkServer(appVersion);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                checkServer(appVersion);
            }
        });
    }

    public void checkServer(String appVersion) {
        Intrinsics.checkNotNullParameter(appVersion, "appVersion");
        ApiClient.Companion.getService().getVersion().enqueue(new ApiCallback<VersionResponse>(false, 1, null) {
            @Override
            public void onSuccess(Call<VersionResponse> call, VersionResponse response) {
                // A null response or a non-zero code leaves result untouched, so observers receive
                // no value for that check.
                if (response != null && response.getCode() == 0) {
                    boolean hasNew = !Intrinsics.areEqual(appVersion, response.getData().getVersion());
                    result.setValue(hasNew);
                }
            }
        });
    }
}
