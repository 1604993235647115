package app.result;

import com.google.android.gms.common.api.Status;

/**
 * Result of an asynchronous operation.
 */
public interface Result {
    /**
     * Returns the status of the operation.
     */
    public Status getStatus();
}
