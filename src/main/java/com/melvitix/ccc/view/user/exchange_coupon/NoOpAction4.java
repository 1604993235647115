/*
 * A shared do-nothing callback given to the exchange confirmation dialog next to
 * ExchangeConfirmAction.
 */
package com.melvitix.ccc.view.user.exchange_coupon;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpAction4 extends Lambda implements Function0 {
    public static final NoOpAction4 INSTANCE = new NoOpAction4();

    public final void onAction2() {
        // Do nothing
    }

    /**
     * Function0 must return something, so invoke yields Unit.INSTANCE after the empty body.
     */
    @Override
    public Object invoke() {
        onAction2();
        return Unit.INSTANCE;
    }

    NoOpAction4() {
        super(0);
    }
}
