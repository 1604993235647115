// Stand-in for Google Sign-In's Auth entry point (play-services-auth: Google's sign-in service
// can't be reached here): the members the app calls. GOOGLE_SIGN_IN_API plugs into the served
// GoogleApiClient; GoogleSignInApi hands out the intent of the stand-in sign-in screen.
package com.google.android.gms.auth.api;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API =
            new Api<>("Auth.GOOGLE_SIGN_IN_API", new SignInClientBuilder(), new Api.ClientKey<>());

    public static final GoogleSignInApi GoogleSignInApi = client -> new Intent(client.getContext(), GoogleSignInActivity.class);

    private Auth() {
    }

    /** The client GoogleApiClient keeps for this API; it never binds a service. */
    static final class SignInClient extends GmsClient<IInterface> {
        SignInClient(Context context, Looper looper, ClientSettings settings,
                     GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
            super(context, looper, 91, settings, callbacks, listener);
        }

        @Override
        protected IInterface createServiceInterface(IBinder binder) {
            return null;
        }

        @Override
        protected String getServiceDescriptor() {
            return "com.google.android.gms.auth.api.signin.internal.ISignInService";
        }

        @Override
        protected String getStartServiceAction() {
            return "com.google.android.gms.auth.api.signin.service.START";
        }
    }

    static final class SignInClientBuilder extends Api.AbstractClientBuilder<SignInClient, GoogleSignInOptions> {
        @Override
        public SignInClient buildClient(Context context, Looper looper, ClientSettings settings, GoogleSignInOptions options,
                                        GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
            return new SignInClient(context, looper, settings, callbacks, listener);
        }
    }
}
