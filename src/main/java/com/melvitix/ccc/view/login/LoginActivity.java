/*
 * Runs the log-in screen. E-mail/password and the three social sign-ins all end in a call on
 * MainViewModel, whose shared LiveData feed onLoginResult and onSocialSignUpNeeded. Both handlers
 * ignore values until this screen has started a request. A success is stored in a static flag, so
 * that a screen resuming after another screen signed in also closes with OK. onDestroy clears the
 * flag unless AutoLoginActivity reports the login handled.
 */
package com.melvitix.ccc.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.appcheck.ktx.FirebaseAppCheckKt;
import com.google.firebase.ktx.Firebase;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LoginDelegate;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.linecorp.linesdk.widget.LoginButton;
import com.melvitix.ccc.R;
import com.melvitix.ccc.view.data_class.LoginResult;

import java.util.Arrays;

import app.base.BaseActivity;
import app.melvitix.viewmodel.MainViewModel;
import app.network.callback.CreatorViewModelFactory;
import app.password.ForgetPasswordFragment;
import app.password.VerifyEmailFragment;
import app.settings.ClickGuard;
import kotlin.Unit;
import kotlin.text.StringsKt;

/**
 * Log-in with e-mail and password: POST /token through MainViewModel, with the App Check token as
 * recaptcha, like AutoLoginActivity. On success the screen closes so the guarded action can run.
 * The forgotten-password pages open in vgLoginContainer. A new user goes on to RegisterActivity; the
 * social sign-in works as on that screen, and a social account that has not signed up yet (418)
 * verifies its e-mail in vgLoginContainer, where VerifyFragment signs it up through this screen.
 */
public final class LoginActivity extends BaseActivity {
    /**
     * Matched in onActivityResult to pick out the Google sign-in answer.
     */
    private static final int GOOGLE_SIGN_IN_REQUEST_CODE = 21;
    /**
     * Static, so it outlives this instance: it is set on success and read in onResume by whichever
     * instance resumes.
     */
    private static boolean loginSucceeded = false;
    public static final Companion Companion = new Companion();
    private MainViewModel mainViewModel;
    /** Set by a login attempt: the shared result holder may still hold an earlier result. */
    private boolean loginRequested;
    private CallbackManager callbackManager;

    /**
     * Built on first use. ViewModelProvider hands back the same ViewModel for this activity across
     * configuration changes.
     */
    public final MainViewModel getMainViewModel() {
        if (mainViewModel == null) {
            mainViewModel = new ViewModelProvider(this, new CreatorViewModelFactory<>(ModelFactory.INSTANCE)).get(MainViewModel.class);
        }
        return mainViewModel;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login);
        ClickGuard.setGuardedClickListener(findViewById(R.id.btnLogin), () -> {
            login();
            return Unit.INSTANCE;
        });
        ClickGuard.setGuardedClickListener(findViewById(R.id.tvLoginForgetPwd), () -> {
            ForgetPasswordFragment fragment = new ForgetPasswordFragment();
            // Opens with an empty arguments bundle.
            fragment.setArguments(new Bundle());
            // Added over the form in vgLoginContainer with a back stack entry, so back returns to
            // the form.
            getSupportFragmentManager().beginTransaction().add(R.id.vgLoginContainer, fragment, "forgetpassword").addToBackStack("forgetPasswordFragment").commit();
            return Unit.INSTANCE;
        });
        ClickGuard.setGuardedClickListener(findViewById(R.id.tvLoginRegister), () -> {
            startActivity(new Intent(this, RegisterActivity.class));
            return Unit.INSTANCE;
        });
        setupSocialLogin();
        // Both handlers are gated by loginRequested, so a value already held when observing starts
        // is ignored.
        getMainViewModel().getLoginResult().observe(this, this::onLoginResult);
        // The avatar-URL LiveData is what opens the verification step here; its value is passed on
        // as extInfo.
        getMainViewModel().getAvatarUrl().observe(this, this::onSocialSignUpNeeded);
    }

    private void setupSocialLogin() {
        ClickGuard.setGuardedClickListener(findViewById(R.id.btnGoogleLogin), () -> {
            // Asks for an ID token for the client id from GoogleClientIdProvider, plus the e-mail.
            // The account comes back in onActivityResult.
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(GoogleClientIdProvider.INSTANCE.invoke()).requestEmail().build();
            GoogleApiClient client = new GoogleApiClient.Builder(this).addApi(Auth.GOOGLE_SIGN_IN_API, options).build();
            startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(client), GOOGLE_SIGN_IN_REQUEST_CODE);
            return Unit.INSTANCE;
        });
        // The SDK is set up before the callback manager, to which onActivityResult forwards
        // Facebook results.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<com.facebook.login.LoginResult>() {
            @Override
            public void onSuccess(com.facebook.login.LoginResult result) {
                // Only success continues; cancel and error do nothing, and no loading is shown
                // before them.
                loginOAuth("fb", result.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
        ClickGuard.setGuardedClickListener(findViewById(R.id.btnFacebookLogin), () -> {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
            return Unit.INSTANCE;
        });
        LoginButton lineButton = findViewById(R.id.btnLineLogin);
        // The LINE button is given its channel id and the profile and OpenID scopes. The ID token
        // in the result is read in onActivityResult.
        lineButton.setChannelId(LineChannelIdProvider.INSTANCE.invoke());
        lineButton.setAuthenticationParams(new LineAuthenticationParams.Builder().scopes(Arrays.asList(Scope.PROFILE, Scope.OPENID_CONNECT)).build());
        lineButton.setLoginDelegate(LoginDelegate.Factory.create());
    }

    /** POST /oauth/token with the sign-in service's answer. */
    private void loginOAuth(String grantType, String token) {
        showLoading();
        // Set before the request so that its answer is not ignored by the handlers.
        loginRequested = true;
        getMainViewModel().loginOAuth(grantType, token);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOOGLE_SIGN_IN_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The ID token is used once the account task succeeds; a failed task does nothing
                // further.
                GoogleSignIn.getSignedInAccountFromIntent(data).addOnSuccessListener(account -> loginOAuth("google", String.valueOf(account.getIdToken())));
            }
        } else if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } else {
            // Any request code other than Google's or Facebook's is read as a LINE login result,
            // and only SUCCESS continues, with the raw ID token.
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            if (result.getResponseCode() == LineApiResponseCode.SUCCESS) {
                loginOAuth("line", result.getLineIdToken().getRawString());
            }
        }
    }

    /** The ext_info of a 418 answer: the social account verifies its e-mail before it signs up. */
    private void onSocialSignUpNeeded(String extInfo) {
        // An answer that arrives before this screen asked for one is ignored.
        if (!loginRequested) {
            return;
        }
        dismissLoading();
        VerifyEmailFragment fragment = new VerifyEmailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extInfo", extInfo);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.vgLoginContainer, fragment, "verifyEmail").addToBackStack("VerifyEmailFragment").commit();
    }

    private void login() {
        String email = ((EditText) findViewById(R.id.edtLoginEmail)).getText().toString().trim();
        String password = ((EditText) findViewById(R.id.edtLoginPwd)).getText().toString();
        // A blank e-mail or an empty password returns with no request and no message. The password
        // is not trimmed, so spaces count as content.
        if (StringsKt.isBlank(email) || password.isEmpty()) {
            return;
        }
        showLoading();
        loginRequested = true;
        // getAppCheckToken(false) may return a cached token. If no token is obtained, only the
        // loading is hidden and nothing is sent.
        FirebaseAppCheckKt.getAppCheck(Firebase.INSTANCE).getAppCheckToken(false)
                .addOnSuccessListener(token -> getMainViewModel().register(email, password, token.getToken()))
                .addOnFailureListener(exc -> dismissLoading());
    }

    private void onLoginResult(LoginResult result) {
        if (!loginRequested) {
            return;
        }
        dismissLoading();
        // On failure, only the loading is dismissed and the form stays open.
        if (result.isSuccess()) {
            // Stored for onResume of any instance and for AutoLoginActivity.
            Companion.setLoginSucceeded(true);
            setResult(RESULT_OK);
            finish();
        }
    }

    /** Back from the sign-up screen after it signed the user in. */
    @Override
    protected void onResume() {
        super.onResume();
        // Any instance that sees the static flag closes with OK.
        if (Companion.isLoginSucceeded()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /** The flag is kept only for an AutoLoginActivity below, which reads and clears it. */
    @Override
    protected void onDestroy() {
        if (!AutoLoginActivity.Companion.isAutoLoginHandled()) {
            Companion.setLoginSucceeded(false);
        }
        super.onDestroy();
    }

    public static final class Companion {
        private Companion() {
        }

        public final boolean isLoginSucceeded() {
            return loginSucceeded;
        }

        public final void setLoginSucceeded(boolean succeeded) {
            loginSucceeded = succeeded;
        }
    }
}
