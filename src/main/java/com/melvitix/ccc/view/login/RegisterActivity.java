package com.melvitix.ccc.view.login;

import ac.g_2;
import ac.h_2;
import ac.s_2;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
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

import app.util3.m_2;
import app.util3.n_2;

import app.password.VerifyEmailFragment;
import app.password.VerifyFragment;

import res.ViewIds;

import app.settings.ClickGuard;
import app.settings.KeyboardHelper;

import app.melvitix.viewmodel.MainViewModel;

import z2.e_2;

public final class RegisterActivity extends BaseActivity {
    private static final int GOOGLE_SIGN_IN_REQUEST_CODE = 21;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    public e_2 callbackManager;
    private final g_2 registerViewModel;
    public LineAuthenticationParams authenticationParams;
    private final g_2 loginViewModel;
    private final g_2 lineChannelId;
    private final g_2 googleClientId;

    static {
        new Companion(null);
    }

    public RegisterActivity() {
        registerViewModel = h_2.b(new AuthViewModelInitializer());
        loginViewModel = h_2.b(new MainViewModelInitializer());
        lineChannelId = h_2.b(LineChannelIdProvider.INSTANCE);
        googleClientId = h_2.b(GoogleClientIdProvider.INSTANCE);
    }

    private final void handleGoogleSignInResult(c6.g_2<GoogleSignInAccount> task) {
        GoogleSignInAccount account = task.n(ApiException.class);
        m_2.c(account);
        account.I0();
        String accountId = String.valueOf(account.M0());
        showLoading();
        getLoginViewModel().loginOAuth("google", accountId);
    }

    private static final void handleVerifyEmailResult(RegisterActivity registerActivity, RegisterVerifyEmailResult registerVerifyEmailResult) {
        m_2.f(registerActivity, "this$0");
        if (registerVerifyEmailResult.isSuccess()) {
            registerActivity.dismissLoading();
            registerActivity.showVerifyFragment(((EditText) registerActivity.findCachedView(ViewIds.edtRegisterEmail)).getText().toString(), ((EditText) registerActivity.findCachedView(ViewIds.edtRegisterPassword)).getText().toString(), ((EditText) registerActivity.findCachedView(ViewIds.edtRegisterName)).getText().toString());
        }
    }

    private static final void handleRegisterResult(RegisterActivity registerActivity, Boolean bool) {
        m_2.f(registerActivity, "this$0");
        m_2.e(bool, "it");
        if (bool.booleanValue()) {
            registerActivity.dismissLoading();
            LoginActivity.Companion.setLoginSucceeded(true);
            registerActivity.finish();
        }
    }

    private static final void handleLoginResult(RegisterActivity registerActivity, LoginResult loginResult) {
        m_2.f(registerActivity, "this$0");
        if (loginResult.isSuccess()) {
            registerActivity.dismissLoading();
            LoginActivity.Companion.setLoginSucceeded(true);
            registerActivity.finish();
        }
    }

    private static final void handleVerifyEmailRequired(RegisterActivity registerActivity, String str) {
        m_2.f(registerActivity, "this$0");
        registerActivity.dismissLoading();
        FragmentTransaction transaction = registerActivity.getSupportFragmentManager().beginTransaction();
        Fragment verifyEmailFragment = new VerifyEmailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extInfo", str);
        verifyEmailFragment.M1(bundle);
        s_2 unit = s_2.a;
        transaction.b(R.id.vgRegisterContainer, verifyEmailFragment).addToBackStack("VerifyEmailFragment").h();
    }

    public final e_2 getCallbackManager() {
        e_2 manager = this.callbackManager;
        if (manager != null) {
            return manager;
        }
        m_2.w("callbackManager");
        return null;
    }

    public final void setCallbackManager(e_2 manager) {
        m_2.f(manager, "<set-?>");
        this.callbackManager = manager;
    }

    public final LineAuthenticationParams getAuthenticationParams() {
        LineAuthenticationParams lineAuthenticationParams = this.authenticationParams;
        if (lineAuthenticationParams != null) {
            return lineAuthenticationParams;
        }
        m_2.w("params");
        return null;
    }

    public final void setAuthenticationParams(LineAuthenticationParams lineAuthenticationParams) {
        m_2.f(lineAuthenticationParams, "<set-?>");
        this.authenticationParams = lineAuthenticationParams;
    }

    @Override
    public void initViews() {
        super.initViews();
        RegisterActivity activity = this;
        getRegisterViewModel().getRegisterVerifyEmailResult().i(this, result -> handleVerifyEmailResult(activity, result));
        getRegisterViewModel().getRegisterResult().i(this, registered -> handleRegisterResult(activity, registered));
        getLoginViewModel().getLoginResult().i(this, result -> handleLoginResult(activity, result));
        getLoginViewModel().getAvatarUrl().i(this, extInfo -> handleVerifyEmailRequired(activity, extInfo));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == GOOGLE_SIGN_IN_REQUEST_CODE) {
            if (resultCode != -1 || intent == null) {
                return;
            }
            c6.g_2<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
            m_2.e(task, "getSignedInAccountFromIntent(data)");
            handleGoogleSignInResult(task);
        } else if (z2.h_2.w(requestCode)) {
            getCallbackManager().a(requestCode, resultCode, intent);
        } else {
            LineLoginResult loginResult = LineLoginApi.getLoginResultFromIntent(intent);
            m_2.e(loginResult, "getLoginResultFromIntent(data)");
            LineApiResponseCode responseCode = loginResult.getResponseCode();
            switch (responseCode) {
                case SUCCESS: {
                    LineIdToken idToken = loginResult.getLineIdToken();
                    m_2.c(idToken);
                    String rawToken = idToken.getRawString();
                    m_2.e(rawToken, "idToken!!.rawString");
                    showLoading();
                    getLoginViewModel().loginOAuth("line", rawToken);
                    break;
                }
                case CANCEL: {
                    Log.e("ljwx-line-cancel-", "cancel");
                    break;
                }
                default:
                    return;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_resigter);
        setupInputValidation();
        setupClickListeners();
    }

    private final void setupInputValidation() {
        EditText editText = (EditText) findCachedView(ViewIds.edtRegisterEmail);
        m_2.e(editText, "edtRegisterEmail");
        View findCachedView = findCachedView(ViewIds.divRegisterEmail);
        m_2.e(findCachedView, "divRegisterEmail");
        View view = findCachedView;
        TextView textView = (TextView) findCachedView(ViewIds.tvRegisterEmail);
        bindInputFeedback(editText, view, textView, (ImageView) findCachedView(ViewIds.imgRegisterEmailAlert), (LinearLayout) findCachedView(ViewIds.vgRegisterEmailAlert));
        EditText editText2 = (EditText) findCachedView(ViewIds.edtRegisterPassword);
        m_2.e(editText2, "edtRegisterPassword");
        View findCachedView2 = findCachedView(ViewIds.divRegisterPassword);
        m_2.e(findCachedView2, "divRegisterPassword");
        View view2 = findCachedView2;
        TextView textView2 = (TextView) findCachedView(ViewIds.tvRegisterPassword);
        bindInputFeedback(editText2, view2, textView2, (ImageView) findCachedView(ViewIds.imgRegisterPasswordAlert), (LinearLayout) findCachedView(ViewIds.vgRegisterPasswordAlert));
        EditText editText3 = (EditText) findCachedView(ViewIds.edtRegisterName);
        m_2.e(editText3, "edtRegisterName");
        View findCachedView3 = findCachedView(ViewIds.divRegisterName);
        m_2.e(findCachedView3, "divRegisterName");
        View view3 = findCachedView3;
        TextView textView3 = (TextView) findCachedView(ViewIds.tvRegisterName);
        bindInputFeedback(editText3, view3, textView3, null, null);
        setStatusBar();
        setupFacebookLogin();
        setupLineLogin();
    }

    private final void setupFacebookLogin() {
        Context applicationContext = getApplicationContext();
        m_2.e(applicationContext, "this.getApplicationContext()");
        z2.h_2.E(applicationContext);
        setCallbackManager(e_2.a_2.a());
        com.facebook.login.h_2.e().o(getCallbackManager(), new z2.g_2<com.melvitix.ccc.view.data_class.LoginResult>() {
            @Override
            public void b(FacebookException error) {
                m_2.f(error, "error");
                // Retry the login after clearing a stale session
                if (error instanceof FacebookAuthorizationException && AccessToken.p0.e() != null) {
                    com.facebook.login.h_2.e().k();
                    com.facebook.login.h_2.e().j(RegisterActivity.this, Arrays.asList(new String[]{"public_profile", "email"}));
                }
            }

            @Override
            public void onSuccess(com.melvitix.ccc.view.data_class.LoginResult result) {
                m_2.f(result, "result");
                String token = result.a().m().toString();
                RegisterActivity.this.showLoading();
                RegisterActivity.this.getLoginViewModel().loginOAuth("fb", token);
            }

            @Override
            public void a() {}
        });
    }

    private final void setupClickListeners() {
        ImageView imageView = (ImageView) findCachedView(ViewIds.imgBackRegister);
        m_2.e(imageView, "imgBackRegister");
        final class BackButtonClick extends n_2 implements lc.a_2 {
            BackButtonClick() {
                super(0);
            }

            public final void onClick() {
                RegisterActivity.this.finish();
            }

            @Override
            public Object invoke() {
                onClick();
                return s_2.a;
            }
        }
        ClickGuard.setGuardedClickListener(imageView, new BackButtonClick());
        ConstraintLayout constraintLayout = (ConstraintLayout) findCachedView(ViewIds.btnRegister);
        m_2.e(constraintLayout, "btnRegister");
        final class RegisterButtonClick extends n_2 implements lc.a_2 {
            RegisterButtonClick() {
                super(0);
            }

            public final void onClick() {
                KeyboardHelper.Companion companion = KeyboardHelper.companion;
                ConstraintLayout constraintLayout = (ConstraintLayout) RegisterActivity.this.findCachedView(ViewIds.vgRegisterContainer);
                m_2.e(constraintLayout, "vgRegisterContainer");
                companion.hideKeyboard(constraintLayout);
                if (RegisterActivity.isEmailValid(RegisterActivity.this, ((EditText) RegisterActivity.this.findCachedView(ViewIds.edtRegisterEmail)).getText().toString())) {
                    if (RegisterActivity.isPasswordValid(RegisterActivity.this, ((EditText) RegisterActivity.this.findCachedView(ViewIds.edtRegisterPassword)).getText().toString())) {
                        RegisterActivity.this.showLoading();
                        RegisterActivity.this.getRegisterViewModel().verifyEmail(((EditText) RegisterActivity.this.findCachedView(ViewIds.edtRegisterEmail)).getText().toString());
                    } else {
                        ((LinearLayout) RegisterActivity.this.findCachedView(ViewIds.vgRegisterPasswordAlert)).setVisibility(0);
                        ((ImageView) RegisterActivity.this.findCachedView(ViewIds.imgRegisterPasswordAlert)).setVisibility(0);
                        RegisterActivity.this.findCachedView(ViewIds.divRegisterPassword).setBackgroundColor(ContextCompat.getColor(RegisterActivity.this, R.color.colorFF7552));
                        ((EditText) RegisterActivity.this.findCachedView(ViewIds.edtRegisterPassword)).requestFocus();
                    }
                } else {
                    if (!RegisterActivity.isPasswordValid(RegisterActivity.this, ((EditText) RegisterActivity.this.findCachedView(ViewIds.edtRegisterPassword)).getText().toString())) {
                        ((LinearLayout) RegisterActivity.this.findCachedView(ViewIds.vgRegisterPasswordAlert)).setVisibility(0);
                        ((ImageView) RegisterActivity.this.findCachedView(ViewIds.imgRegisterPasswordAlert)).setVisibility(0);
                        RegisterActivity.this.findCachedView(ViewIds.divRegisterPassword).setBackgroundColor(ContextCompat.getColor(RegisterActivity.this, R.color.colorFF7552));
                        ((EditText) RegisterActivity.this.findCachedView(ViewIds.edtRegisterPassword)).requestFocus();
                    }
                    ((LinearLayout) RegisterActivity.this.findCachedView(ViewIds.vgRegisterEmailAlert)).setVisibility(0);
                    ((ImageView) RegisterActivity.this.findCachedView(ViewIds.imgRegisterEmailAlert)).setVisibility(0);
                    RegisterActivity.this.findCachedView(ViewIds.divRegisterEmail).setBackgroundColor(ContextCompat.getColor(RegisterActivity.this, R.color.colorFF7552));
                    ((EditText) RegisterActivity.this.findCachedView(ViewIds.edtRegisterEmail)).requestFocus();
                }
            }

            @Override
            public Object invoke() {
                onClick();
                return s_2.a;
            }
        }
        ClickGuard.setGuardedClickListener(constraintLayout, new RegisterButtonClick());
        ConstraintLayout constraintLayout2 = (ConstraintLayout) findCachedView(ViewIds.btnFacebookRegister);
        m_2.e(constraintLayout2, "btnFacebookRegister");
        final class FacebookButtonClick extends n_2 implements lc.a_2 {
            FacebookButtonClick() {
                super(0);
            }

            public final void onClick() {
                com.facebook.login.h_2.e().j(RegisterActivity.this, Arrays.asList(new String[]{"public_profile", "email"}));
            }

            @Override
            public Object invoke() {
                onClick();
                return s_2.a;
            }
        }
        ClickGuard.setGuardedClickListener(constraintLayout2, new FacebookButtonClick());
        ConstraintLayout constraintLayout3 = (ConstraintLayout) findCachedView(ViewIds.btnGoogleRegister);
        m_2.e(constraintLayout3, "btnGoogleRegister");
        final class GoogleButtonClick extends n_2 implements lc.a_2 {
            GoogleButtonClick() {
                super(0);
            }

            public final void onClick() {
                RegisterActivity.triggerGoogleSignIn(RegisterActivity.this);
            }

            @Override
            public Object invoke() {
                onClick();
                return s_2.a;
            }
        }
        ClickGuard.setGuardedClickListener(constraintLayout3, new GoogleButtonClick());
        ConstraintLayout constraintLayout4 = (ConstraintLayout) findCachedView(ViewIds.vgLineRegister);
        m_2.e(constraintLayout4, "vgLineRegister");
        final class LineButtonClick extends n_2 implements lc.a_2 {
            LineButtonClick() {
                super(0);
            }

            public final void onClick() {
                ((LoginButton) RegisterActivity.this.findCachedView(ViewIds.btnLineLogin)).performClick();
            }

            @Override
            public Object invoke() {
                onClick();
                return s_2.a;
            }
        }
        ClickGuard.setGuardedClickListener(constraintLayout4, new LineButtonClick());
        ImageView imageView2 = (ImageView) findCachedView(ViewIds.imgRegisterPasswordShow);
        m_2.e(imageView2, "imgRegisterPasswordShow");
        final class PasswordToggleClick extends n_2 implements lc.a_2 {
            PasswordToggleClick() {
                super(0);
            }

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
                return s_2.a;
            }
        }
        ClickGuard.setGuardedClickListener(imageView2, new PasswordToggleClick());
        TextView textView = (TextView) findCachedView(ViewIds.btnPrivacyRules);
        m_2.e(textView, "btnPrivacyRules");
        final class PrivacyRulesClick extends n_2 implements lc.a_2 {
            PrivacyRulesClick() {
                super(0);
            }

            public final void onClick() {
                Intent intent = new Intent(RegisterActivity.this, PrivacyRulesActivity.class);
                RegisterActivity.this.startActivity(intent);
            }

            @Override
            public Object invoke() {
                onClick();
                return s_2.a;
            }
        }
        ClickGuard.setGuardedClickListener(textView, new PrivacyRulesClick());
        TextView textView2 = (TextView) findCachedView(ViewIds.btnServiceRules);
        m_2.e(textView2, "btnServiceRules");
        final class ServiceRulesClick extends n_2 implements lc.a_2 {
            ServiceRulesClick() {
                super(0);
            }

            public final void onClick() {
                Intent intent = new Intent(RegisterActivity.this, ServiceRulesActivity.class);
                RegisterActivity.this.startActivity(intent);
            }

            @Override
            public Object invoke() {
                onClick();
                return s_2.a;
            }
        }
        ClickGuard.setGuardedClickListener(textView2, new ServiceRulesClick());
    }

    private final void setStatusBar() {
        Window window = getWindow();
        window.clearFlags(67108864);
        window.getDecorView().setSystemUiVisibility(256);
        if (Build.VERSION.SDK_INT >= 23) {
            window.getDecorView().setSystemUiVisibility(8192);
        }
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(-1);
    }

    private final void startGoogleSignIn() {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.l0).g(getGoogleClientId()).d(getGoogleClientId()).requestEmail().build();
        m_2.e(options, "Builder(GoogleSignInOpti\u2026il()\n            .build()");
        GoogleApiClient client = new GoogleApiClient.Builder(this).addApi(s4.a_2.a, options).build();
        m_2.e(client, "Builder(this)\n          \u2026ons)\n            .build()");
        Intent intent = s4.a_2.b.a(client);
        m_2.e(intent, "GoogleSignInApi.getSignInIntent(mgoogleApiClient)");
        startActivityForResult(intent, GOOGLE_SIGN_IN_REQUEST_CODE);
    }

    private final void setupLineLogin() {
        LoginDelegate delegate = LoginDelegate.Factory.create();
        ((LoginButton) findCachedView(ViewIds.btnLineLogin)).setChannelId(getLineChannelId());
        ((LoginButton) findCachedView(ViewIds.btnLineLogin)).enableLineAppAuthentication(true);
        LineAuthenticationParams params = new LineAuthenticationParams.Builder().scopes(Arrays.asList(new u7.m_2[]{u7.m_2.d, u7.m_2.e})).build();
        m_2.e(params, "Builder()\n            .s\u2026g>\")\n            .build()");
        setAuthenticationParams(params);
        ((LoginButton) findCachedView(ViewIds.btnLineLogin)).setAuthenticationParams(getAuthenticationParams());
        ((LoginButton) findCachedView(ViewIds.btnLineLogin)).setLoginDelegate(delegate);
    }

    private final void showVerifyFragment(String str, String str2, String str3) {
        Bundle bundle = new Bundle();
        bundle.putString("mail", str);
        bundle.putString("pwd", str2);
        bundle.putString("nickName", str3);
        bundle.putBoolean("isFromSocialLogin", false);
        Fragment verifyFragment = new VerifyFragment();
        verifyFragment.M1(bundle);
        getSupportFragmentManager().beginTransaction().c(R.id.vgRegisterContainer, verifyFragment, "vertify").addToBackStack("vertifyFragment").h();
    }

    public static final boolean isEmailValid(RegisterActivity registerActivity, String str) {
        return registerActivity.matchesEmailPattern(str);
    }

    public static final boolean isPasswordValid(RegisterActivity registerActivity, String str) {
        return registerActivity.isPasswordLengthValid(str);
    }

    public static final void triggerGoogleSignIn(RegisterActivity registerActivity) {
        registerActivity.startGoogleSignIn();
    }

    private final void bindInputFeedback(EditText editText, View view, TextView textView, ImageView imageView, LinearLayout linearLayout) {
        editText.setOnFocusChangeListener(new FocusHighlightListener(view, this, textView));
        editText.addTextChangedListener(new TextChangeListener(imageView, linearLayout));
    }

    private final boolean matchesEmailPattern(String str) {
        return Patterns.EMAIL_ADDRESS.matcher(str).matches();
    }

    private final boolean isPasswordLengthValid(String str) {
        return str.length() >= 4 && str.length() <= 20;
    }

    private final String getGoogleClientId() {
        return (String) this.googleClientId.getValue();
    }

    private final String getLineChannelId() {
        return (String) this.lineChannelId.getValue();
    }

    public final AuthViewModel getRegisterViewModel() {
        return (AuthViewModel) this.registerViewModel.getValue();
    }

    public final MainViewModel getLoginViewModel() {
        return (MainViewModel) this.loginViewModel.getValue();
    }

    // Looks up a view by id and caches it for later calls
    public View findCachedView(int id) {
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

    private final class AuthViewModelInitializer extends n_2<AuthViewModel> implements lc.a_2<AuthViewModel> {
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

    private final class MainViewModelInitializer extends n_2<MainViewModel> implements lc.a_2<MainViewModel> {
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

        public Companion(mc.g_2 marker) {
            this();
        }
    }
}
