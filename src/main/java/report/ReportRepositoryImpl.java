package report;

import androidx.lifecycle.MutableLiveData;

import app.network.api.ApiClient;
import app.network.callback.ApiCallback;

import com.melvitix.ccc.network.datamodel.ReportResponse;

import retrofit2.Call;

/**
 * Reports a comment or reply: POST /{kind}/comment/{id}/report with the report type and reason.
 */
public final class ReportRepositoryImpl {
    private final MutableLiveData<Boolean> reportResult = new MutableLiveData<>();

    /**
     * Only an accepted report (code 0) is published.
     */
    public void sendReport(String kind, int commentId, String type, String reason) {
        ApiClient.Companion.getApi().reportComment(kind, commentId, type, reason).enqueue(new ApiCallback<ReportResponse>() {
            @Override
            public void onSuccess(Call<ReportResponse> call, ReportResponse response) {
                if (response != null && response.getCode() == 0) {
                    reportResult.setValue(true);
                }
            }
        });
    }

    public MutableLiveData<Boolean> getReportResult() {
        return reportResult;
    }
}
