/*
 * Abstract base combining a2_2 with q0_2; its public constructor takes an unused
 * DefaultConstructorMarker.
 */
package app.concurrent.errors;

import kotlin.jvm.internal.DefaultConstructorMarker;

import vc.a2_2;
import vc.q0_2;

public abstract class ExceptionHandlingBase extends a2_2 implements q0_2 {
    private ExceptionHandlingBase() {}

    public ExceptionHandlingBase(DefaultConstructorMarker marker) {
        this();
    }
}
