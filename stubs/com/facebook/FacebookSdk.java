// Stand-in for the Facebook SDK's FacebookSdk (facebook-login: Facebook's login service can't be
// reached here): the members the app calls, and the request-code range of its login screen.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static final int CALLBACK_REQUEST_CODE_OFFSET = 0xface;

    private FacebookSdk() {
    }

    /** The stand-in has no app id or session to set up. */
    public static void sdkInitialize(Context context) {
    }

    public static int getCallbackRequestCodeOffset() {
        return CALLBACK_REQUEST_CODE_OFFSET;
    }

    public static boolean isFacebookRequestCode(int requestCode) {
        return requestCode >= CALLBACK_REQUEST_CODE_OFFSET && requestCode < CALLBACK_REQUEST_CODE_OFFSET + 100;
    }
}
