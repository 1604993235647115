// Stand-in for LINE's login screen (the LINE SDK is served by no registry, and LINE's login
// service can't be reached here). It answers at once, as a user approving the login would, with
// the ID token of a LINE account that has not signed up with the stand-in server yet.
package com.linecorp.linesdk.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LineLoginActivity extends Activity {
    static final String EXTRA_ID_TOKEN = "idToken";
    static final String ID_TOKEN = "line-stub-id-token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ID_TOKEN, ID_TOKEN));
        finish();
    }
}
