// Stand-in for the LINE SDK's LineLoginApi (the LINE SDK is served by no registry, and LINE's
// login service can't be reached here): reads the result of the stand-in login screen.
package com.linecorp.linesdk.auth;

import android.content.Intent;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineIdToken;

public final class LineLoginApi {
    private LineLoginApi() {
    }

    /** No result at all is an error; a result without a token is a login the user cancelled. */
    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null);
        }
        String idToken = intent.getStringExtra(LineLoginActivity.EXTRA_ID_TOKEN);
        if (idToken == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null);
        }
        return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineIdToken(idToken));
    }
}
