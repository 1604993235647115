// Stand-in for Google Sign-In's GoogleSignIn (play-services-auth, whose service can't be reached
// here): the member the app calls. It reads the account out of the stand-in sign-in screen's
// result into the served GoogleSignInAccount.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra(GoogleSignInActivity.EXTRA_ID_TOKEN);
        if (idToken == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        String email = data.getStringExtra(GoogleSignInActivity.EXTRA_EMAIL);
        return Tasks.forResult(new GoogleSignInAccount(3, idToken, idToken, email, email, null, null, 0L, idToken, new ArrayList<>(), null, null));
    }
}
