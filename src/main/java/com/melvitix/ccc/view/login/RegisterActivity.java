/*
 * Registration screen offering email sign-up plus Facebook, Google and LINE sign-in. onCreate
 * inflates the layout, wires focus and text feedback on the three inputs, configures Facebook and
 * the LINE button, and then registers the click handlers. The email path validates locally and
 * asks AuthViewModel to verify the address; on success it layers VerifyFragment with the typed
 * values, and a true register result finishes the screen. Each social path ends in
 * onActivityResult or a Facebook callback, which extracts a token and passes it with a provider
 * tag to MainViewModel.loginOAuth; a successful LoginResult sets LoginActivity's flag and
 * finishes. Views come through findCachedView, and both view models and both IDs are created
 * lazily on first read.
 */
package com.melvitix.ccc.view.login;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import auth.AuthViewModel;

import app.base.BaseActivity;

import app.network.callback.CreatorViewModelFactory;

import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.LoginDelegate;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.linecorp.linesdk.widget.LoginButton;
import com.melvitix.ccc.R;
import com.melvitix.ccc.view.data_class.LoginResult;
import com.melvitix.ccc.view.data_class.RegisterVerifyEmailResult;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.password.VerifyEmailFragment;
import app.password.VerifyFragment;

import res.ViewIds;

import app.settings.ClickGuard;
import app.settings.KeyboardHelper;

import app.melvitix.viewmodel.MainViewModel;

import com.facebook.CallbackManager;

public final class RegisterActivity extends BaseActivity {
    /**
     * Request code for the Google sign-in intent. onActivityResult checks for it first and routes
     * a match to handleGoogleSignInResult before testing for Facebook codes.
     */
    private static final int GOOGLE_SIGN_IN_REQUEST_CODE = 21;
    /**
     * Lookups made by findCachedView, keyed by resource id. Only lookups that found a view are
     * stored here.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Set in setupFacebookLogin during onCreate. The getter throws if it is read before that, so
     * Facebook results can be forwarded only after that point.
     */
    public CallbackManager callbackManager;
    /**
     * Resolves the AuthViewModel through AuthViewModelInitializer on the first
     * getRegisterViewModel call.
     */
    private final Lazy registerViewModel;
    /**
     * LINE scopes built in setupLineLogin and handed to the login button. It is read through the
     * getter, which throws until the field is set.
     */
    public LineAuthenticationParams authenticationParams;
    private final Lazy loginViewModel;
    private final Lazy lineChannelId;
    private final Lazy googleClientId;

    static {
        new Companion(null);
    }

    /**
     * Only wraps the initialisers, so no view model or ID exists until it is first read. Deferring
     * matters because ViewModelProvider needs the activity attached to its application, and it is
     * not yet attached during construction.
     */
    public RegisterActivity() {
        registerViewModel = LazyKt.lazy(new AuthViewModelInitializer());
        loginViewModel = LazyKt.lazy(new MainViewModelInitializer());
        lineChannelId = LazyKt.lazy(LineChannelIdProvider.INSTANCE);
        googleClientId = LazyKt.lazy(GoogleClientIdProvider.INSTANCE);
    }

    /**
     * Reads the account from the completed Google task. An ApiException returns quietly, before
     * any loading indicator is shown. String.valueOf turns a null ID token into the text "null"
     * instead of throwing. The token is sent as the "google" OAuth login, and the outcome comes
     * back through handleLoginResult.
     */
    private final void handleGoogleSignInResult(com.google.android.gms.tasks.Task<GoogleSignInAccount> task) {
        GoogleSignInAccount account;
        try {
            account = task.getResult(ApiException.class);
        } catch (ApiException e) {
            return;
        }
        Intrinsics.checkNotNull(account);
        account.getId();
        String accountId = String.valueOf(account.getIdToken());
        showLoading();
        getLoginViewModel().loginOAuth("google", accountId);
    }

    /**
     * Observer for the email-verification result; it acts only on success. It then opens
     * VerifyFragment with the three inputs' text as it stands when the result arrives, not as it
     * stood when the request was sent.
     */
    private static final void handleVerifyEmailResult(RegisterActivity registerActivity, RegisterVerifyEmailResult registerVerifyEmailResult) {
        Intrinsics.checkNotNullParameter(registerActivity, "this$0");
        if (registerVerifyEmailResult.isSuccess()) {
            registerActivity.dismissLoading();
            registerActivity.showVerifyFragment(((EditText) registerActivity.findCachedView(ViewIds.edtRegisterEmail)).getText().toString(), ((EditText) registerActivity.findCachedView(ViewIds.edtRegisterPassword)).getText().toString(), ((EditText) registerActivity.findCachedView(ViewIds.edtRegisterName)).getText().toString());
        }
    }

    /**
     * Observer for the registration flag. A null value throws in checkNotNullExpressionValue and
     * false does nothing. True clears loading, sets LoginActivity's login flag and closes this
     * screen.
     */
    private static final void handleRegisterResult(RegisterActivity registerActivity, Boolean bool) {
        Intrinsics.checkNotNullParameter(registerActivity, "this$0");
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        if (bool.booleanValue()) {
            registerActivity.dismissLoading();
            LoginActivity.Companion.setLoginSucceeded(true);
            registerActivity.finish();
        }
    }

    /**
     * Observer for the OAuth login result shared by the Facebook, Google and LINE paths. Only
     * success is handled: it sets LoginActivity's flag and finishes the screen.
     */
    private static final void handleLoginResult(RegisterActivity registerActivity, LoginResult loginResult) {
        Intrinsics.checkNotNullParameter(registerActivity, "this$0");
        if (loginResult.isSuccess()) {
            registerActivity.dismissLoading();
            LoginActivity.Companion.setLoginSucceeded(true);
            registerActivity.finish();
        }
    }

    /**
     * Observer on the login view model's avatar-URL LiveData. Each value is passed unchanged as
     * the "extInfo" argument of a new VerifyEmailFragment, which replaces the container's content.
     */
    private static final void handleVerifyEmailRequired(RegisterActivity registerActivity, String str) {
        Intrinsics.checkNotNullParameter(registerActivity, "this$0");
        registerActivity.dismissLoading();
        FragmentTransaction transaction = registerActivity.getSupportFragmentManager().beginTransaction();
        Fragment verifyEmailFragment = new VerifyEmailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extInfo", str);
        verifyEmailFragment.setArguments(bundle);
        Unit unit = Unit.INSTANCE;
        // Adding the replace to the back stack lets Back pop this fragment and restore the
        // previous container content.
        transaction.replace(R.id.vgRegisterContainer, verifyEmailFragment).addToBackStack("VerifyEmailFragment").commit();
    }

    /**
     * Kotlin lateinit-style getter that throws UninitializedPropertyAccessException while the
     * field is null. The return null after the throw is never reached.
     */
    public final CallbackManager getCallbackManager() {
        CallbackManager manager = this.callbackManager;
        if (manager != null) {
            return manager;
        }
        Intrinsics.throwUninitializedPropertyAccessException("callbackManager");
        return null;
    }

    public final void setCallbackManager(CallbackManager manager) {
        Intrinsics.checkNotNullParameter(manager, "<set-?>");
        this.callbackManager = manager;
    }

    /**
     * Same guard as getCallbackManager; here the exception names the property "params".
     */
    public final LineAuthenticationParams getAuthenticationParams() {
        LineAuthenticationParams lineAuthenticationParams = this.authenticationParams;
        if (lineAuthenticationParams != null) {
            return lineAuthenticationParams;
        }
        Intrinsics.throwUninitializedPropertyAccessException("params");
        return null;
    }

    public final void setAuthenticationParams(LineAuthenticationParams lineAuthenticationParams) {
        Intrinsics.checkNotNullParameter(lineAuthenticationParams, "<set-?>");
        this.authenticationParams = lineAuthenticationParams;
    }

    /**
     * Binds four LiveData observers with this activity as lifecycle owner, so they receive values
     * only while it is started and are removed when it is destroyed. The first
     * getRegisterViewModel and getLoginViewModel calls here create both view models through their
     * lazy initialisers.
     */
    @Override
    public void initViews() {
        super.initViews();
        RegisterActivity activity = this;
        getRegisterViewModel().getRegisterVerifyEmailResult().observe(this, result -> handleVerifyEmailResult(activity, result));
        getRegisterViewModel().getRegisterResult().observe(this, registered -> handleRegisterResult(activity, registered));
        getLoginViewModel().getLoginResult().observe(this, result -> handleLoginResult(activity, result));
        // Values from getAvatarUrl go to handleVerifyEmailRequired; nothing here shows an image.
        getLoginViewModel().getAvatarUrl().observe(this, extInfo -> handleVerifyEmailRequired(activity, extInfo));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == GOOGLE_SIGN_IN_REQUEST_CODE) {
            // -1 is Activity.RESULT_OK. A cancelled result or a missing intent returns here
            // without reaching super.onActivityResult.
            if (resultCode != -1 || intent == null) {
                return;
            }
            com.google.android.gms.tasks.Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
            Intrinsics.checkNotNullExpressionValue(task, "getSignedInAccountFromIntent(data)");
            handleGoogleSignInResult(task);
        } else if (com.facebook.FacebookSdk.isFacebookRequestCode(requestCode)) {
            // The CallbackManager dispatches to the FacebookCallback registered in
            // setupFacebookLogin.
            getCallbackManager().onActivityResult(requestCode, resultCode, intent);
        } else {
            // Any request code not matched above is treated as a LINE login result.
            LineLoginResult loginResult = LineLoginApi.getLoginResultFromIntent(intent);
            Intrinsics.checkNotNullExpressionValue(loginResult, "getLoginResultFromIntent(data)");
            LineApiResponseCode responseCode = loginResult.getResponseCode();
            switch (responseCode) {
                // The ID token is present because setupLineLogin requests the OPENID_CONNECT
                // scope; checkNotNull throws if it is missing. Its raw string is sent as the
                // "line" OAuth login.
                case SUCCESS: {
                    LineIdToken idToken = loginResult.getLineIdToken();
                    Intrinsics.checkNotNull(idToken);
                    String rawToken = idToken.getRawString();
                    Intrinsics.checkNotNullExpressionValue(rawToken, "idToken!!.rawString");
                    showLoading();
                    getLoginViewModel().loginOAuth("line", rawToken);
                    break;
                }
                case CANCEL: {
                    // A cancelled LINE login only logs. No loading was shown on this path, so
                    // there is nothing to dismiss.
                    Log.e("ljwx-line-cancel-", "cancel");
                    break;
                }
                // Any other response code returns early, skipping super.onActivityResult as the
                // Google early exit does.
                default:
                    return;
            }
        }
        // Reached after Google handling, Facebook forwarding, LINE success or LINE cancel.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_resigter);
        setupInputValidation();
        setupClickListeners();
    }

    /**
     * Attaches focus highlighting and alert clearing to the email, password and name inputs, then
     * sets up the status bar, Facebook and LINE login.
     */
    private final void setupInputValidation() {
        EditText editText = (EditText) findCachedView(ViewIds.edtRegisterEmail);
        Intrinsics.checkNotNullExpressionValue(editText, "edtRegisterEmail");
        View findCachedView = findCachedView(ViewIds.divRegisterEmail);
        Intrinsics.checkNotNullExpressionValue(findCachedView, "divRegisterEmail");
        View view = findCachedView;
        TextView textView = (TextView) findCachedView(ViewIds.tvRegisterEmail);
        // The email field gets its alert icon and row, so any edit hides an email error shown by
        // the register button.
        bindInputFeedback(editText, view, textView, (ImageView) findCachedView(ViewIds.imgRegisterEmailAlert), (LinearLayout) findCachedView(ViewIds.vgRegisterEmailAlert));
        EditText editText2 = (EditText) findCachedView(ViewIds.edtRegisterPassword);
        Intrinsics.checkNotNullExpressionValue(editText2, "edtRegisterPassword");
        View findCachedView2 = findCachedView(ViewIds.divRegisterPassword);
        Intrinsics.checkNotNullExpressionValue(findCachedView2, "divRegisterPassword");
        View view2 = findCachedView2;
        TextView textView2 = (TextView) findCachedView(ViewIds.tvRegisterPassword);
        bindInputFeedback(editText2, view2, textView2, (ImageView) findCachedView(ViewIds.imgRegisterPasswordAlert), (LinearLayout) findCachedView(ViewIds.vgRegisterPasswordAlert));
        EditText editText3 = (EditText) findCachedView(ViewIds.edtRegisterName);
        Intrinsics.checkNotNullExpressionValue(editText3, "edtRegisterName");
        View findCachedView3 = findCachedView(ViewIds.divRegisterName);
        Intrinsics.checkNotNullExpressionValue(findCachedView3, "divRegisterName");
        View view3 = findCachedView3;
        TextView textView3 = (TextView) findCachedView(ViewIds.tvRegisterName);
        // The name field has no alert views, so its TextChangeListener hides nothing; it still
        // gets focus highlighting.
        bindInputFeedback(editText3, view3, textView3, null, null);
        setStatusBar();
        setupFacebookLogin();
        setupLineLogin();
    }

    /**
     * Initialises the Facebook SDK and registers a login callback on the shared LoginManager.
     * Results reach the callback only when onActivityResult forwards them through
     * getCallbackManager.
     */
    private final void setupFacebookLogin() {
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "this.getApplicationContext()");
        com.facebook.FacebookSdk.sdkInitialize(applicationContext);
        // Must be set before registerCallback below, which reads it through the throwing getter.
        setCallbackManager(CallbackManager.Factory.create());
        com.facebook.login.LoginManager.getInstance().registerCallback(getCallbackManager(), new com.facebook.FacebookCallback<com.facebook.login.LoginResult>() {
            @Override
            public void onError(FacebookException error) {
                Intrinsics.checkNotNullParameter(error, "error");
                // Retry the login after clearing a stale session
                if (error instanceof FacebookAuthorizationException && AccessToken.getCurrentAccessToken() != null) {
                    com.facebook.login.LoginManager.getInstance().logOut();
                    com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(RegisterActivity.this, Arrays.asList(new String[]{"public_profile", "email"}));
                }
            }

            @Override
            public void onSuccess(com.facebook.login.LoginResult result) {
                Intrinsics.checkNotNullParameter(result, "result");
                // Shows loading and sends the access token as the "fb" OAuth login. That loading
                // is dismissed only by handleLoginResult on success.
                String token = result.getAccessToken().getToken().toString();
                RegisterActivity.this.showLoading();
                RegisterActivity.this.getLoginViewModel().loginOAuth("fb", token);
            }

            @Override
            public void onCancel() {}
        });
    }

    /**
     * Registers every tap handler through ClickGuard.setGuardedClickListener. Each handler is a
     * local Function0 whose invoke runs onClick and returns Unit.
     */
    private final void setupClickListeners() {
        ImageView imageView = (ImageView) findCachedView(ViewIds.imgBackRegister);
        Intrinsics.checkNotNullExpressionValue(imageView, "imgBackRegister");
        final class BackButtonClick extends Lambda implements kotlin.jvm.functions.Function0 {
            BackButtonClick() {
                super(0);
            }

            public final void onClick() {
                RegisterActivity.this.finish();
            }

            @Override
            public Object invoke() {
                onClick();
                return Unit.INSTANCE;
            }
        }
        // The back arrow only finishes the activity, returning to whatever launched it.
        ClickGuard.setGuardedClickListener(imageView, new BackButtonClick());
        ConstraintLayout constraintLayout = (ConstraintLayout) findCachedView(ViewIds.btnRegister);
        Intrinsics.checkNotNullExpressionValue(constraintLayout, "btnRegister");
        final class RegisterButtonClick extends Lambda implements kotlin.jvm.functions.Function0 {
            RegisterButtonClick() {
                super(0);
            }

            public final void onClick() {
                KeyboardHelper.Companion companion = KeyboardHelper.Companion;
                ConstraintLayout constraintLayout = (ConstraintLayout) RegisterActivity.this.findCachedView(ViewIds.vgRegisterContainer);
                Intrinsics.checkNotNullExpressionValue(constraintLayout, "vgRegisterContainer");
                companion.hideKeyboard(constraintLayout);
                if (RegisterActivity.isEmailValid(RegisterActivity.this, ((EditText) RegisterActivity.this.findCachedView(ViewIds.edtRegisterEmail)).getText().toString())) {
                    if (RegisterActivity.isPasswordValid(RegisterActivity.this, ((EditText) RegisterActivity.this.findCachedView(ViewIds.edtRegisterPassword)).getText().toString())) {
                        RegisterActivity.this.showLoading();
                        // The email text is read again here, and handleVerifyEmailResult re-reads
                        // all three fields when the result arrives.
                        RegisterActivity.this.getRegisterViewModel().verifyEmail(((EditText) RegisterActivity.this.findCachedView(ViewIds.edtRegisterEmail)).getText().toString());
                    } else {
                        ((LinearLayout) RegisterActivity.this.findCachedView(ViewIds.vgRegisterPasswordAlert)).setVisibility(View.VISIBLE);
                        ((ImageView) RegisterActivity.this.findCachedView(ViewIds.imgRegisterPasswordAlert)).setVisibility(View.VISIBLE);
                        RegisterActivity.this.findCachedView(ViewIds.divRegisterPassword).setBackgroundColor(ContextCompat.getColor(RegisterActivity.this, R.color.colorFF7552));
                        ((EditText) RegisterActivity.this.findCachedView(ViewIds.edtRegisterPassword)).requestFocus();
                    }
                } else {
                    // The email is invalid on this branch. The password is still checked so both
                    // alerts can show at once, and the email field requests focus last, so it ends
                    // up focused.
                    if (!RegisterActivity.isPasswordValid(RegisterActivity.this, ((EditText) RegisterActivity.this.findCachedView(ViewIds.edtRegisterPassword)).getText().toString())) {
                        ((LinearLayout) RegisterActivity.this.findCachedView(ViewIds.vgRegisterPasswordAlert)).setVisibility(View.VISIBLE);
                        ((ImageView) RegisterActivity.this.findCachedView(ViewIds.imgRegisterPasswordAlert)).setVisibility(View.VISIBLE);
                        RegisterActivity.this.findCachedView(ViewIds.divRegisterPassword).setBackgroundColor(ContextCompat.getColor(RegisterActivity.this, R.color.colorFF7552));
                        ((EditText) RegisterActivity.this.findCachedView(ViewIds.edtRegisterPassword)).requestFocus();
                    }
                    ((LinearLayout) RegisterActivity.this.findCachedView(ViewIds.vgRegisterEmailAlert)).setVisibility(View.VISIBLE);
                    ((ImageView) RegisterActivity.this.findCachedView(ViewIds.imgRegisterEmailAlert)).setVisibility(View.VISIBLE);
                    RegisterActivity.this.findCachedView(ViewIds.divRegisterEmail).setBackgroundColor(ContextCompat.getColor(RegisterActivity.this, R.color.colorFF7552));
                    ((EditText) RegisterActivity.this.findCachedView(ViewIds.edtRegisterEmail)).requestFocus();
                }
            }

            @Override
            public Object invoke() {
                onClick();
                return Unit.INSTANCE;
            }
        }
        ClickGuard.setGuardedClickListener(constraintLayout, new RegisterButtonClick());
        ConstraintLayout constraintLayout2 = (ConstraintLayout) findCachedView(ViewIds.btnFacebookRegister);
        Intrinsics.checkNotNullExpressionValue(constraintLayout2, "btnFacebookRegister");
        final class FacebookButtonClick extends Lambda implements kotlin.jvm.functions.Function0 {
            FacebookButtonClick() {
                super(0);
            }

            public final void onClick() {
                // Asks for public_profile and email, the same permissions as the stale-session
                // retry in setupFacebookLogin. The result reaches that callback through
                // onActivityResult.
                com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(RegisterActivity.this, Arrays.asList(new String[]{"public_profile", "email"}));
            }

            @Override
            public Object invoke() {
                onClick();
                return Unit.INSTANCE;
            }
        }
        ClickGuard.setGuardedClickListener(constraintLayout2, new FacebookButtonClick());
        ConstraintLayout constraintLayout3 = (ConstraintLayout) findCachedView(ViewIds.btnGoogleRegister);
        Intrinsics.checkNotNullExpressionValue(constraintLayout3, "btnGoogleRegister");
        final class GoogleButtonClick extends Lambda implements kotlin.jvm.functions.Function0 {
            GoogleButtonClick() {
                super(0);
            }

            public final void onClick() {
                RegisterActivity.triggerGoogleSignIn(RegisterActivity.this);
            }

            @Override
            public Object invoke() {
                onClick();
                return Unit.INSTANCE;
            }
        }
        ClickGuard.setGuardedClickListener(constraintLayout3, new GoogleButtonClick());
        ConstraintLayout constraintLayout4 = (ConstraintLayout) findCachedView(ViewIds.vgLineRegister);
        Intrinsics.checkNotNullExpressionValue(constraintLayout4, "vgLineRegister");
        final class LineButtonClick extends Lambda implements kotlin.jvm.functions.Function0 {
            LineButtonClick() {
                super(0);
            }

            /**
             * Forwards the tap to the LINE SDK's LoginButton, so the channel ID, parameters and
             * delegate set in setupLineLogin drive the login. Its result is read in
             * onActivityResult.
             */
            public final void onClick() {
                ((LoginButton) RegisterActivity.this.findCachedView(ViewIds.btnLineLogin)).performClick();
            }

            @Override
            public Object invoke() {
                onClick();
                return Unit.INSTANCE;
            }
        }
        ClickGuard.setGuardedClickListener(constraintLayout4, new LineButtonClick());
        ImageView imageView2 = (ImageView) findCachedView(ViewIds.imgRegisterPasswordShow);
        Intrinsics.checkNotNullExpressionValue(imageView2, "imgRegisterPasswordShow");
        final class PasswordToggleClick extends Lambda implements kotlin.jvm.functions.Function0 {
            PasswordToggleClick() {
                super(0);
            }

            /**
             * The eye icon's activated state records which of two input types is set. When
             * activated, the field switches to 129; otherwise it switches to 144. The cursor then
             * moves to the end of the text and the state flips, so successive taps alternate
             * between the two.
             */
            public final void onClick() {
                if (((ImageView) RegisterActivity.this.findCachedView(ViewIds.imgRegisterPasswordShow)).isActivated()) {
                    ((EditText) RegisterActivity.this.findCachedView(ViewIds.edtRegisterPassword)).setInputType(129);
                } else {
                    ((EditText) RegisterActivity.this.findCachedView(ViewIds.edtRegisterPassword)).setInputType(144);
                }
                ((EditText) RegisterActivity.this.findCachedView(ViewIds.edtRegisterPassword)).setSelection(((EditText) RegisterActivity.this.findCachedView(ViewIds.edtRegisterPassword)).getText().length());
                ((ImageView) RegisterActivity.this.findCachedView(ViewIds.imgRegisterPasswordShow)).setActivated(!((ImageView) RegisterActivity.this.findCachedView(ViewIds.imgRegisterPasswordShow)).isActivated());
            }

            @Override
            public Object invoke() {
                onClick();
                return Unit.INSTANCE;
            }
        }
        ClickGuard.setGuardedClickListener(imageView2, new PasswordToggleClick());
        TextView textView = (TextView) findCachedView(ViewIds.btnPrivacyRules);
        Intrinsics.checkNotNullExpressionValue(textView, "btnPrivacyRules");
        final class PrivacyRulesClick extends Lambda implements kotlin.jvm.functions.Function0 {
            PrivacyRulesClick() {
                super(0);
            }

            public final void onClick() {
                // Opens the privacy rules screen as a separate activity, with this screen kept
                // below it.
                Intent intent = new Intent(RegisterActivity.this, PrivacyRulesActivity.class);
                RegisterActivity.this.startActivity(intent);
            }

            @Override
            public Object invoke() {
                onClick();
                return Unit.INSTANCE;
            }
        }
        ClickGuard.setGuardedClickListener(textView, new PrivacyRulesClick());
        TextView textView2 = (TextView) findCachedView(ViewIds.btnServiceRules);
        Intrinsics.checkNotNullExpressionValue(textView2, "btnServiceRules");
        final class ServiceRulesClick extends Lambda implements kotlin.jvm.functions.Function0 {
            ServiceRulesClick() {
                super(0);
            }

            public final void onClick() {
                // Opens the service rules screen the same way, leaving registration below it.
                Intent intent = new Intent(RegisterActivity.this, ServiceRulesActivity.class);
                RegisterActivity.this.startActivity(intent);
            }

            @Override
            public Object invoke() {
                onClick();
                return Unit.INSTANCE;
            }
        }
        ClickGuard.setGuardedClickListener(textView2, new ServiceRulesClick());
    }

    /**
     * Gives the window a white status bar. Translucency is cleared, and
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added because setStatusBarColor takes effect only with
     * it.
     */
    private final void setStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The light-status-bar flag, which draws dark icons, exists only from API 23, so older
        // versions skip it.
        if (Build.VERSION.SDK_INT >= 23) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
    }

    /**
     * Builds sign-in options that request a server auth code and an ID token for the same client
     * ID, plus the email. It wraps them in a new GoogleApiClient and launches the sign-in intent
     * with GOOGLE_SIGN_IN_REQUEST_CODE; the result returns through onActivityResult.
     */
    private final void startGoogleSignIn() {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestServerAuthCode(getGoogleClientId()).requestIdToken(getGoogleClientId()).requestEmail().build();
        Intrinsics.checkNotNullExpressionValue(options, "Builder(GoogleSignInOpti\u2026il()\n            .build()");
        GoogleApiClient client = new GoogleApiClient.Builder(this).addApi(com.google.android.gms.auth.api.Auth.GOOGLE_SIGN_IN_API, options).build();
        Intrinsics.checkNotNullExpressionValue(client, "Builder(this)\n          \u2026ons)\n            .build()");
        Intent intent = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInIntent(client);
        Intrinsics.checkNotNullExpressionValue(intent, "GoogleSignInApi.getSignInIntent(mgoogleApiClient)");
        startActivityForResult(intent, GOOGLE_SIGN_IN_REQUEST_CODE);
    }

    /**
     * Configures the LINE LoginButton. It sets the lazily read channel ID, enables login through
     * the LINE app, stores the PROFILE and OPENID_CONNECT scopes in authenticationParams and
     * passes them on, and attaches a fresh LoginDelegate.
     */
    private final void setupLineLogin() {
        LoginDelegate delegate = LoginDelegate.Factory.create();
        ((LoginButton) findCachedView(ViewIds.btnLineLogin)).setChannelId(getLineChannelId());
        ((LoginButton) findCachedView(ViewIds.btnLineLogin)).enableLineAppAuthentication(true);
        LineAuthenticationParams params = new LineAuthenticationParams.Builder().scopes(Arrays.asList(new com.linecorp.linesdk.Scope[]{com.linecorp.linesdk.Scope.PROFILE, com.linecorp.linesdk.Scope.OPENID_CONNECT})).build();
        Intrinsics.checkNotNullExpressionValue(params, "Builder()\n            .s\u2026g>\")\n            .build()");
        setAuthenticationParams(params);
        ((LoginButton) findCachedView(ViewIds.btnLineLogin)).setAuthenticationParams(getAuthenticationParams());
        ((LoginButton) findCachedView(ViewIds.btnLineLogin)).setLoginDelegate(delegate);
    }

    /**
     * Adds VerifyFragment over the container with tag "vertify" and back-stack name
     * "vertifyFragment". Its arguments are the email, password and nickname, plus
     * isFromSocialLogin set to false. Using add rather than replace keeps the registration form
     * underneath, and Back removes the fragment.
     */
    private final void showVerifyFragment(String str, String str2, String str3) {
        Bundle bundle = new Bundle();
        bundle.putString("mail", str);
        bundle.putString("pwd", str2);
        bundle.putString("nickName", str3);
        bundle.putBoolean("isFromSocialLogin", false);
        Fragment verifyFragment = new VerifyFragment();
        verifyFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.vgRegisterContainer, verifyFragment, "vertify").addToBackStack("vertifyFragment").commit();
    }

    /**
     * Static bridges to the private checks, called by the local click classes with the activity
     * passed explicitly.
     */
    public static final boolean isEmailValid(RegisterActivity registerActivity, String str) {
        return registerActivity.matchesEmailPattern(str);
    }

    public static final boolean isPasswordValid(RegisterActivity registerActivity, String str) {
        return registerActivity.isPasswordLengthValid(str);
    }

    /**
     * Static bridge that GoogleButtonClick uses to reach the private startGoogleSignIn.
     */
    public static final void triggerGoogleSignIn(RegisterActivity registerActivity) {
        registerActivity.startGoogleSignIn();
    }

    private final void bindInputFeedback(EditText editText, View view, TextView textView, ImageView imageView, LinearLayout linearLayout) {
        // Each call makes its own pair of listeners, tying the field to its divider, its label and
        // its optional alert views.
        editText.setOnFocusChangeListener(new FocusHighlightListener(view, this, textView));
        editText.addTextChangedListener(new TextChangeListener(imageView, linearLayout));
    }

    private final boolean matchesEmailPattern(String str) {
        return Patterns.EMAIL_ADDRESS.matcher(str).matches();
    }

    /**
     * Inclusive range of 4 to 20. "abc" (3) fails, "abcd" (4) and any 20-character value pass, and
     * 21 characters fail. Length counts UTF-16 units, so an emoji counts as two.
     */
    private final boolean isPasswordLengthValid(String str) {
        return str.length() >= 4 && str.length() <= 20;
    }

    /**
     * The first call runs GoogleClientIdProvider; later calls reuse the stored string.
     */
    private final String getGoogleClientId() {
        return (String) this.googleClientId.getValue();
    }

    /**
     * Lazy in the same way, through LineChannelIdProvider.
     */
    private final String getLineChannelId() {
        return (String) this.lineChannelId.getValue();
    }

    /**
     * The first call creates or fetches the AuthViewModel through AuthViewModelInitializer.
     */
    public final AuthViewModel getRegisterViewModel() {
        return (AuthViewModel) this.registerViewModel.getValue();
    }

    /**
     * The first call creates or fetches the MainViewModel through MainViewModelInitializer. It is
     * shared by the Facebook, Google and LINE login paths.
     */
    public final MainViewModel getLoginViewModel() {
        return (MainViewModel) this.loginViewModel.getValue();
    }

    // Looks up a view by id and caches it for later calls
    public View findCachedView(int id) {
        // Misses are not stored, so a view absent now, for example before setContentView, is
        // looked up again on the next call. Callers cast and use the result directly, so they
        // expect the id to exist in the inflated layout.
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(id));
        if (view == null) {
            View findViewById = findViewById(id);
            if (findViewById == null) {
                return null;
            }
            map.put(Integer.valueOf(id), findViewById);
            return findViewById;
        }
        return view;
    }

    /**
     * Resolves AuthViewModel from this activity's ViewModelProvider. CreatorViewModelFactory wraps
     * RegisterViewModelFactory, so a new instance is built only when the store holds none; after a
     * rotation, for example, the existing one is reused.
     */
    private final class AuthViewModelInitializer extends Lambda<AuthViewModel> implements kotlin.jvm.functions.Function0<AuthViewModel> {
        AuthViewModelInitializer() {
            super(0);
        }

        @Override
        public final AuthViewModel invoke() {
            RegisterActivity activity = RegisterActivity.this;
            RegisterViewModelFactory factory = RegisterViewModelFactory.INSTANCE;
            return (AuthViewModel) (factory == null ? new ViewModelProvider(activity).get(AuthViewModel.class)
                    : new ViewModelProvider(activity, new CreatorViewModelFactory(factory)).get(AuthViewModel.class));
        }
    }

    /**
     * Same scheme for MainViewModel, using LoginViewModelFactory as the creator.
     */
    private final class MainViewModelInitializer extends Lambda<MainViewModel> implements kotlin.jvm.functions.Function0<MainViewModel> {
        MainViewModelInitializer() {
            super(0);
        }

        @Override
        public final MainViewModel invoke() {
            RegisterActivity activity = RegisterActivity.this;
            LoginViewModelFactory factory = LoginViewModelFactory.INSTANCE;
            return (MainViewModel) (factory == null ? new ViewModelProvider(activity).get(MainViewModel.class)
                    : new ViewModelProvider(activity, new CreatorViewModelFactory(factory)).get(MainViewModel.class));
        }
    }

    public static final class Companion {
        private Companion() {}

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
