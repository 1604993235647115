package app.notify;

import androidx.lifecycle.y_2;

public interface NotificationRepository {
    y_2<Boolean> getStatus2();

    void fetchStatus();

    /**
     * isOpen true means on; the implementation sends status 0 for on.
     */
    void updateStatus(boolean isOpen);

    y_2<Boolean> getUpdated();
}
