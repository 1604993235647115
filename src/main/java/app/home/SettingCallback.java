/*
 * Handles the settings response by copying the hot data and the report types from the response
 * data into AppState, but only when the response code is 0.
 */
package app.home;

import androidx.annotation.NonNull;

import com.melvitix.ccc.network.datamodel.SettingResponse;

import app.network.callback.ApiCallback;
import retrofit2.Call;

import session.AppState;

public final class SettingCallback extends ApiCallback<SettingResponse> {
    SettingCallback() {
        super(false, 1, null);
    }

    @Override
    public void onSuccess(@NonNull Call<SettingResponse> call, SettingResponse response) {
        if (response != null && response.getCode() == 0) {
            AppState.INSTANCE.setHotData(response.getData().getHot());
            AppState.INSTANCE.getReportTypes().setValue(response.getData().getReport_type());
        }
    }
}
