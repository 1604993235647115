// Stand-in for Google's sign-in screen (play-services-auth: the account picker and Google's
// sign-in service can't be reached here). It answers at once, as a user picking their account
// would, with the Google account that the stand-in server knows.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GoogleSignInActivity extends Activity {
    static final String EXTRA_ID_TOKEN = "idToken";
    static final String EXTRA_EMAIL = "email";
    /** The Google account on this device: the stand-in server has a member signed up with it. */
    static final String ACCOUNT_ID = "google-stub-account";
    static final String ACCOUNT_EMAIL = "reader@example.com";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ID_TOKEN, ACCOUNT_ID).putExtra(EXTRA_EMAIL, ACCOUNT_EMAIL));
        finish();
    }
}
