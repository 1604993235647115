/*
 * A shared do-nothing callback passed to the coupon description dialog alongside the confirmation
 * step.
 */
package com.melvitix.ccc.view.user.exchange_coupon;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpAction3 extends Lambda implements Function0 {
    public static final NoOpAction3 INSTANCE = new NoOpAction3();

    public final void onAction1() {
        // Do nothing
    }

    /**
     * Returns Unit.INSTANCE since Function0 must produce a value.
     */
    @Override
    public Object invoke() {
        onAction1();
        return Unit.INSTANCE;
    }

    NoOpAction3() {
        super(0);
    }
}
