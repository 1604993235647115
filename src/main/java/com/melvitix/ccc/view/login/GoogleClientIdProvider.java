/*
 * Supplies a fixed Google client ID string as a zero-argument function, which RegisterActivity
 * wraps in a lazy value for its Google sign-in options.
 */
package com.melvitix.ccc.view.login;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class GoogleClientIdProvider extends Lambda<String> implements Function0<String> {
    public static final GoogleClientIdProvider INSTANCE = new GoogleClientIdProvider();

    GoogleClientIdProvider() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "<GOOGLE_CLIENT_ID>.apps.googleusercontent.com";
    }
}
