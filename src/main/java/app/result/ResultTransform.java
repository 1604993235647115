package app.result;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

/**
 * Chains a follow-up operation onto a result of type R, yielding a pending result of type S.
 */
public abstract class ResultTransform<R extends Result, S extends Result> {

    /**
     * Transforms the given result into a pending result for a new operation.
     *
     * @param result The result onto which the transform was applied.
     * @return Pending result indicating the completion of the new operation.
     */
    public abstract PendingResult<S> then(@NonNull R result);

    /**
     * Transforms the {@link Status} of a result; returns it unchanged by default.
     */
    public Status transformStatus(Status status) {
        return status;
    }
}
