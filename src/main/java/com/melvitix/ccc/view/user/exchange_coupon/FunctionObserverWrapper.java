/*
 * Adapts a Kotlin one-argument function to a LiveData Observer, forwarding each value unchanged.
 */
package com.melvitix.ccc.view.user.exchange_coupon;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

final class FunctionObserverWrapper implements Observer, FunctionAdapter {
    private final Function1 function;

    FunctionObserverWrapper(Function1 function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override
    public final void onChanged(Object value) {
        function.invoke(value);
    }

    /**
     * Two wrappers are equal when they wrap equal functions, and the other object must be both an
     * Observer and a FunctionAdapter; hashCode follows the same function, so equality and hashing
     * stay consistent for lookups such as removing an observer.
     */
    @Override
    public final boolean equals(Object other) {
        if (other instanceof Observer && other instanceof FunctionAdapter) {
            return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final Function getFunctionDelegate() {
        return function;
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
