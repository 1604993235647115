/*
 * Shared zero-argument function that returns a new Handler on each call; SearchActivity uses it as
 * a lazy initializer, so each activity gets one Handler.
 */
package com.melvitix.ccc.view.search;

import android.os.Handler;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class HandlerFactory extends Lambda<Handler> implements Function0<Handler> {
    public static final HandlerFactory INSTANCE = new HandlerFactory();

    HandlerFactory() {
        super(0);
    }

    @Override
    public final Handler invoke() {
        return new Handler();
    }
}
