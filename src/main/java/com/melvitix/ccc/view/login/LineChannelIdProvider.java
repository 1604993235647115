/*
 * Supplies a fixed LINE channel ID string as a zero-argument function, which RegisterActivity
 * reads lazily and sets on its LINE login button.
 */
package com.melvitix.ccc.view.login;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class LineChannelIdProvider extends Lambda<String> implements Function0<String> {
    public static final LineChannelIdProvider INSTANCE = new LineChannelIdProvider();

    LineChannelIdProvider() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "<LINE_CHANNEL_ID>";
    }
}
