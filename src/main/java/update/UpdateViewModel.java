package update;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

/**
 * Exposes an UpdateRepository's result LiveData and forwards version checks to that repository.
 * The object returned by getResult is the repository's own LiveData, captured at construction.
 */
public final class UpdateViewModel extends ViewModel {

    private final UpdateRepository repository;
    private final MutableLiveData<Boolean> result;

    public UpdateViewModel(UpdateRepository repo) {
        Intrinsics.checkNotNullParameter(repo, "repo");
        this.repository = repo;
        // Because the same LiveData instance is kept, values the repository sets reach observers
        // of getResult without being copied.
        this.result = repo.getResult();
    }

    public final MutableLiveData<Boolean> getResult() {
        return result;
    }

    public final void checkVersion(String appVersion) {
        Intrinsics.checkNotNullParameter(appVersion, "appVersion");
        repository.checkVersion(appVersion);
    }
}
