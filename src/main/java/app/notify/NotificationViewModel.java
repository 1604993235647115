/*
 * Exposes the repository's status LiveData to the UI and forwards refresh and update requests. It
 * keeps the very instance the repository owns, so values posted from the repository's callbacks
 * reach observers of getStatus directly.
 */
package app.notify;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * 管理 UI 狀態
 */
public final class NotificationViewModel extends ViewModel {

    private final NotificationRepository repository;

    // Notification notify 狀態 LiveData
    private final MutableLiveData<Boolean> statusLiveData;

    public NotificationViewModel(@NonNull NotificationRepository repo) {
        this.repository = repo;
        // 從 Repository 取出 status LiveData
        this.statusLiveData = repo.getStatus2();
        repo.getUpdated();
    }

    public MutableLiveData<Boolean> getStatus() {
        return statusLiveData;
    }

    public void refreshStatus() {
        repository.fetchStatus();
    }

    public void updateStatus(boolean isOpen) {
        repository.updateStatus(isOpen);
    }
}
