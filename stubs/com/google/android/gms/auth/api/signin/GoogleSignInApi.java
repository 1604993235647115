// Stand-in for Google Sign-In's GoogleSignInApi (play-services-auth, whose service can't be
// reached here): the member the app calls.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public interface GoogleSignInApi {
    Intent getSignInIntent(GoogleApiClient client);
}
