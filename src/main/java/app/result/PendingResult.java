/*
 * Abstract handle for a result that arrives later; callers either register a status callback or
 * wait with a timeout.
 */
package app.result;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult<R extends Result> {

    public abstract void setResultCallback(ResultCallback callback);

    public abstract R await(long timeout, TimeUnit unit);

    public interface ResultCallback {
        void onResult(Status status);
    }
}
