/*
 * Handles the icon response by publishing the second image from the response data into the shared
 * AppState keyword LiveData.
 */
package app.home;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.melvitix.ccc.network.datamodel.IconData;
import com.melvitix.ccc.network.datamodel.IconResponse;

import app.network.callback.ApiCallback;
import retrofit2.Call;

import session.AppState;

public final class IconCallback extends ApiCallback<IconResponse> {
    IconCallback() {
        super(false, 1, null);
    }

    @Override
    public void onSuccess(@NonNull Call<IconResponse> call, IconResponse response) {
        if (response != null && response.getCode() == 0) {
            MutableLiveData<String> keyword = AppState.INSTANCE.getKeyword();

            IconData data = response.getData();
            // A successful response with no data sets the keyword to null instead of keeping the
            // previous value.
            keyword.setValue(data != null
                    ? data.getImage2()
                    : null);
        }
    }
}
