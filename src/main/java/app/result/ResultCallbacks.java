package app.result;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

/**
 * Routes a result to onSuccess or onFailure according to its status.
 */
public abstract class ResultCallbacks<R extends Result> implements ResultListener<R> {
    /**
     * Called when the {@link Result} provided is successful.
     *
     * @param result The successful result.
     */
    public abstract void onSuccess(@NonNull R result);

    /**
     * Called when the {@link Result} provided is unsuccessful.
     *
     * @param status The status from the result.
     */
    public abstract void onFailure(@NonNull Status status);

    @Override
    public final void onResult(@NonNull R result) {
        Status status = result.getStatus();
        if (status.isSuccess()) {
            onSuccess(result);
            return;
        }
        onFailure(status);
        // Only failed results are released here; a successful result goes to onSuccess and is not
        // released by this method.
        if (result instanceof Releasable) {
            try {
                ((Releasable) result).release();
            } catch (RuntimeException e) {
                // A failing release is logged, not rethrown, so onResult still returns normally.
                Log.w("ResultCallbacks", "Unable to release " + result, e);
            }
        }
    }
}
