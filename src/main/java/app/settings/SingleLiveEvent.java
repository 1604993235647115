/*
 * Extends MutableLiveData so each value passed to setValue is delivered at most once: setValue
 * raises the shared pending flag, and observe wraps every observer in a lambda that forwards a
 * value only if it can clear that flag. With several observers only the first one notified
 * receives it, and a value already delivered is not handed out again when an observer becomes
 * active later.
 */
package app.settings;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SingleLiveEvent<T> extends MutableLiveData<T> {
    private static final String TAG;
    /**
     * Starts false, so an observer registered before any setValue call receives nothing.
     */
    private final AtomicBoolean pending = new AtomicBoolean(false);

    static {
        new Companion(null);
        TAG = "SingleLiveEvent";
    }

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(observer, "observer");
        // Only logs; the new observer is still registered.
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.");
        }
        SingleLiveEvent<T> liveEvent = this;
        super.observe(owner, value -> deliverIfPending(liveEvent, observer, value));
    }

    // Passes a new value on only once, to the first observer that sees it.
    private static final void deliverIfPending(SingleLiveEvent liveEvent, Observer observer, Object value) {
        // compareAndSet checks and clears in one step, so two observers racing for the same value
        // cannot both pass.
        if (liveEvent.pending.compareAndSet(true, false)) {
            observer.onChanged(value);
        }
    }

    @Override
    public void setValue(T t) {
        // Set before super.setValue because LiveData dispatches to active observers synchronously
        // inside it; setting it afterwards would make the wrapper see false and drop the value.
        this.pending.set(true);
        super.setValue(t);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
