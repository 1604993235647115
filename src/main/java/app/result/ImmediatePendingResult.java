/*
 * A Play services pending result that holds one fixed result from construction and returns it as
 * the failure result, whatever status it is asked to build from.
 */
package app.result;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

final class ImmediatePendingResult<R extends Result> extends BasePendingResult<R> {

    private final R result;

    public ImmediatePendingResult(GoogleApiClient client, R r) {
        super(client);
        this.result = r;
    }

    @Override
    protected final R createFailedResult(Status status) {
        return result;
    }
}
