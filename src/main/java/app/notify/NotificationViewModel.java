package app.notify;

import androidx.annotation.NonNull;
import androidx.lifecycle.l0_2;
import androidx.lifecycle.y_2;

/**
 * 管理 UI 狀態
 */
public final class NotificationViewModel extends l0_2 {

    private final NotificationRepository repository;

    // Notification notify 狀態 LiveData
    private final y_2<Boolean> statusLiveData;

    public NotificationViewModel(@NonNull NotificationRepository repo) {
        this.repository = repo;
        // 從 Repository 取出 status LiveData
        this.statusLiveData = repo.getStatus2();
        repo.getUpdated();
    }

    /**
     * This returns the holder taken from the repository at construction, so values from
     * refreshStatus arrive here.
     */
    public y_2<Boolean> getStatus() {
        return statusLiveData;
    }

    public void refreshStatus() {
        repository.fetchStatus();
    }

    /**
     * This has no effect until a refresh has stored a target id.
     */
    public void updateStatus(boolean isOpen) {
        repository.updateStatus(isOpen);
    }
}
