package update;

import androidx.lifecycle.l0_2;
import androidx.lifecycle.y_2;

import mc.m_2;

public final class UpdateViewModel extends l0_2 {

    private final UpdateRepository repository;
    private final y_2<Boolean> result;

    public UpdateViewModel(UpdateRepository repo) {
        m_2.f(repo, "repo");
        this.repository = repo;
        // The repository's result is captured once, so this view model exposes that same object
        // rather than its own copy.
        this.result = repo.getResult();
    }

    public final y_2<Boolean> getResult() {
        return result;
    }

    public final void checkVersion(String appVersion) {
        m_2.f(appVersion, "appVersion");
        repository.checkVersion(appVersion);
    }
}
