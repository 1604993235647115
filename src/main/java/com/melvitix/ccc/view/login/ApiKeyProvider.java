package com.melvitix.ccc.view.login;

import function2.Function0;

import mc.Lambda;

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
