/*
 * Passes each report straight to the ReportRepositoryImpl it was built with and returns that
 * repository's holder, which only ever receives true and keeps it after the first accepted report.
 */
package report;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The report screen's one action and its outcome.
 */
public final class ReportViewModel extends ViewModel {
    private final ReportRepositoryImpl repository;

    public ReportViewModel(ReportRepositoryImpl repository) {
        this.repository = repository;
    }

    public void sendReport(String kind, int commentId, String type, String reason) {
        repository.sendReport(kind, commentId, type, reason);
    }

    public MutableLiveData<Boolean> getReportResult() {
        return repository.getReportResult();
    }
}
