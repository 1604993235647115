// Stand-in for Facebook's login screen (facebook-login: Facebook's login service can't be
// reached here). It answers at once, as a user granting the permissions would, with the access
// token of a Facebook account that has not signed up with the stand-in server yet.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookLoginActivity extends Activity {
    static final String EXTRA_ACCESS_TOKEN = "accessToken";
    static final String ACCESS_TOKEN = "fb-stub-access-token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCESS_TOKEN, ACCESS_TOKEN));
        finish();
    }
}
