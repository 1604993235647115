/*
 * A shared do-nothing callback passed as the second action of the exchange success dialog.
 */
package com.melvitix.ccc.view.user.exchange_coupon;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpAction2 extends Lambda implements Function0 {
    public static final NoOpAction2 INSTANCE = new NoOpAction2();

    public final void onAction0() {
        // Do nothing
    }

    /**
     * Function0 needs a return value, so the empty body is followed by Unit.INSTANCE.
     */
    @Override
    public Object invoke() {
        onAction0();
        return Unit.INSTANCE;
    }

    NoOpAction2() {
        super(0);
    }
}
