/*
 * Kotlin zero-argument function object whose single shared instance returns a fixed key string;
 * AutoLoginActivity uses it to initialise its site key lazily.
 */
package com.melvitix.ccc.view.login;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class ApiKeyProvider extends Lambda<String> implements Function0<String> {
    public static final ApiKeyProvider INSTANCE = new ApiKeyProvider();

    @Override
    public final String invoke() {
        return "RECAPTCHA_SITE_KEY_PLACEHOLDER";
    }

    ApiKeyProvider() {
        super(0);
    }
}
