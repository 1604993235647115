package com.melvitix.ccc.view.login;

import function2.a_2;

import app.util3.n_2;

final class GoogleClientIdProvider extends n_2<String> implements a_2<String> {
    public static final GoogleClientIdProvider INSTANCE = new GoogleClientIdProvider();

    GoogleClientIdProvider() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "<GOOGLE_CLIENT_ID>.apps.googleusercontent.com";
    }
}
