/*
 * Creates Play services pending results that are already complete, either for a given failed
 * result or for a bare status.
 */
package app.result;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.api.internal.StatusPendingResult;
import com.google.android.gms.common.internal.Preconditions;

public final class ResultUtils {

    public static <R extends Result> PendingResult<R> immediateResult(
            R result, GoogleApiClient client) {
        Preconditions.checkNotNull(result, "Result must not be null");
        // Only non-success results are accepted; a success status makes checkArgument throw with
        // the given message.
        Preconditions.checkArgument(!result.getStatus().isSuccess(),
                "Status code must not be SUCCESS");
        BasePendingResult pendingResult =
                new ImmediatePendingResult<>(client, result);
        // The result is set right away, so the returned handle is already complete before any
        // callback or await is attached.
        pendingResult.setResult(result);
        return pendingResult;
    }

    public static PendingResult<Status> immediateStatusResult(
            Status status, GoogleApiClient client) {
        // There is no success check here, so any non-null status, successful or not, gets wrapped.
        Preconditions.checkNotNull(status, "Result must not be null");
        BasePendingResult<Status> pendingResult =
                new StatusPendingResult(client);
        pendingResult.setResult(status);
        return pendingResult;
    }
}
