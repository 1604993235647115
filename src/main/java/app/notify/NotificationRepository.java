/*
 * Contract for reading and changing the notification on/off status through observable LiveData.
 */
package app.notify;

import androidx.lifecycle.MutableLiveData;

public interface NotificationRepository {
    MutableLiveData<Boolean> getStatus2();

    void fetchStatus();

    void updateStatus(boolean isOpen);

    MutableLiveData<Boolean> getUpdated();
}
