package app.account;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * No-operation function0 for cases where callback is required but no action is needed
 */
final class NoOpAction extends Lambda<Unit> implements Function0<Unit> {
    
    /**
     * Shared instance: invoke does nothing and returns Unit, for callers that require a callback.
     */
    public static final NoOpAction INSTANCE = new NoOpAction();
    
    NoOpAction() {
        super(0);
    }

    @Override
    public Unit invoke() {
        doNothing();
        return Unit.INSTANCE;
    }
    
    public final void doNothing() {
        // No operation
    }
    
}
