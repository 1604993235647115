package com.melvitix.ccc.view.login;

import function2.a_2;

import app.util3.n_2;

final class LineChannelIdProvider extends n_2<String> implements a_2<String> {
    public static final LineChannelIdProvider INSTANCE = new LineChannelIdProvider();

    LineChannelIdProvider() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "<LINE_CHANNEL_ID>";
    }
}
