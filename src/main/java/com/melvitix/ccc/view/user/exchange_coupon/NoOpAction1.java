/*
 * A shared do-nothing callback passed as the first action of the exchange success dialog.
 */
package com.melvitix.ccc.view.user.exchange_coupon;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpAction1 extends Lambda implements Function0 {
    public static final NoOpAction1 INSTANCE = new NoOpAction1();

    public final void onAction() {
        // Do nothing
    }

    /**
     * Returns Unit.INSTANCE because Function0 must yield a value.
     */
    @Override
    public Object invoke() {
        onAction();
        return Unit.INSTANCE;
    }

    NoOpAction1() {
        super(0);
    }
}
