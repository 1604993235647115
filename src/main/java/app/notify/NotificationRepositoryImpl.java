/*
 * Reads and changes the notification on/off setting through the API and publishes the results as
 * LiveData. fetchStatus sends the token from Application.Companion.getMessages(). On a response
 * with code 0 it posts the open flag and stores the record id. updateStatus needs that stored id,
 * so it does nothing until a fetch has succeeded. Callbacks use setValue, which LiveData accepts
 * only on the main thread; Retrofit delivers callbacks there on Android by default.
 */
package app.notify;

import androidx.lifecycle.MutableLiveData;

import app.network.api.ApiClient;
import app.network.callback.ApiCallback;

import com.melvitix.ccc.network.datamodel.NotificationStatusResponse;
import com.melvitix.ccc.view.Application;

import retrofit2.Call;

/**
 * Repository 層：負責呼叫 API 及保存 notifyid
 */
public final class NotificationRepositoryImpl implements NotificationRepository {

    // 狀態 LiveData：Boolean
    private final MutableLiveData<Boolean> statusLiveData = new MutableLiveData<>();
    /**
     * Set to true after each successful update and never set to false.
     */
    private final MutableLiveData<Boolean> updatedLiveData = new MutableLiveData<>();

    //notifyid
    private Integer targetId;


    @Override
    public void fetchStatus() {
        final String fcmToken = (String) Application.Companion.getMessages().getValue();

        // With no token, no request is sent and statusLiveData keeps its previous value.
        if (fcmToken == null) return;

        Call<NotificationStatusResponse> call =
                ApiClient.ApiClientCompanion.getInstance().getNotificationStatus(fcmToken);

        call.enqueue(new ApiCallback<NotificationStatusResponse>() {
            @Override
            public void onSuccess(Call<NotificationStatusResponse> call, NotificationStatusResponse response) {
                if (response == null) return;

                // Non-zero codes are ignored, leaving both the status and the stored id unchanged.
                if (response.getCode() == 0) {
                    // status == 0 代表通知開啟，其他則關閉
                    statusLiveData.setValue(response.getData().getStatus() == 0);

                    // 保存 id，供 update API 使用
                    setTargetId(response.getData().getId());
                }
            }
        });
    }

    @Override
    public void updateStatus(boolean isOpen) {
        // 開啟送 0，關閉送 1
        int newStatus = isOpen ? 0 : 1;

        // A null id means no fetch has succeeded yet, so the update is dropped silently.
        if (getTargetId() == null) return;

        Call<NotificationStatusResponse> call =
                ApiClient.ApiClientCompanion.getInstance().setNotificationStatus(getTargetId(), newStatus);

        call.enqueue(new ApiCallback<NotificationStatusResponse>() {
            @Override
            public void onSuccess(Call<NotificationStatusResponse> call, NotificationStatusResponse response) {
                if (response != null && response.getCode() == 0) {
                    updatedLiveData.setValue(true);
                }
            }
        });
    }

    @Override
    public MutableLiveData<Boolean> getStatus2() {
        return statusLiveData;   // 回傳 LiveData
    }
    @Override
    public MutableLiveData<Boolean> getUpdated() {
        return updatedLiveData;
    }
    public Integer getTargetId() {
        return targetId;
    }
    public void setTargetId(Integer targetId) {
        this.targetId = targetId;
    }
}
