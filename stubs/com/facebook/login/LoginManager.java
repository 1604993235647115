// Stand-in for the Facebook SDK's LoginManager (facebook-login, whose service can't be reached
// here): opens the stand-in login screen for a result and turns that result into the registered
// callback's success, cancel or error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    private static int loginRequestCode() {
        return FacebookSdk.getCallbackRequestCodeOffset();
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(loginRequestCode(), (resultCode, data) -> {
            String token = data == null ? null : data.getStringExtra(FacebookLoginActivity.EXTRA_ACCESS_TOKEN);
            if (resultCode == Activity.RESULT_OK && token != null) {
                AccessToken accessToken = new AccessToken(token);
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookAuthorizationException("The login was not authorized."));
            }
            return true;
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookLoginActivity.class).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, loginRequestCode());
    }

    /**
     * Only the current access token is cleared in this stub, unlike the Facebook SDK, whose logOut
     * also clears the current profile and authentication token.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
