/*
 * Handles the publisher response: when the code is 0 it sets the response data on the shared
 * AppState publishers LiveData, and any other response changes nothing.
 */
package app.home;

import androidx.annotation.NonNull;

import com.melvitix.ccc.network.datamodel.PublisherResponse;

import app.network.callback.ApiCallback;
import retrofit2.Call;

import session.AppState;

public final class PublisherCallback extends ApiCallback<PublisherResponse> {
    PublisherCallback() {
        super(false, 1, null);
    }

    @Override
    public void onSuccess(@NonNull Call<PublisherResponse> call, PublisherResponse response) {
        if (response != null && response.getCode() == 0) {
            AppState.INSTANCE.getPublishers().setValue(response.getData());
        }
    }
}
