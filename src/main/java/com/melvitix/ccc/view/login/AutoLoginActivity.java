/*
 * Signs a returning user back in with the stored account. On creation it offers a fingerprint
 * prompt when a password is saved. Either that prompt or a tap on the login text sends the
 * account, the password field and a Firebase App Check token to the view model's register call.
 * The login result, observed from onCreate, closes the screen with RESULT_OK on success. Choosing
 * another login method opens LoginActivity and sets the static autoLoginHandled flag; onResume
 * then checks LoginActivity's success flag, clears both flags and finishes with the same result.
 * Views are looked up once and cached by ID in viewCache.
 */
package com.melvitix.ccc.view.login;

import app.base.BaseActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.appcheck.ktx.FirebaseAppCheckKt;
import com.google.firebase.ktx.Firebase;
import com.melvitix.ccc.R;
import com.melvitix.ccc.view.data_class.LoginResult;

import g8.ViewIds;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import app.network.callback.CreatorViewModelFactory;

import app.password.ForgetPasswordFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.settings.ClickGuard;
import app.settings.ContextUtils;
import app.settings.UserSettings;

import kotlin.text.StringsKt;

import app.melvitix.viewmodel.MainViewModel;

public final class AutoLoginActivity extends BaseActivity {
    /**
     * Shared by all instances through Companion; set when the user leaves for LoginActivity and
     * cleared in onResume once that login has succeeded.
     */
    private static boolean autoLoginHandled = false;
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private BiometricPrompt biometricPrompt;
    /**
     * Views keyed by resource ID, filled on demand by findCachedView.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Resolved on first access by calling ApiKeyProvider once; later reads return the same string.
     */
    private final Lazy siteKey$delegate = LazyKt.lazy(ApiKeyProvider.INSTANCE);
    private final Lazy viewModel$delegate;

    public AutoLoginActivity() {
        // Built on the first getViewModel call. When ModelFactory is present, the view model is
        // created through CreatorViewModelFactory so it receives the primary provider.
        // ViewModelProvider keeps the same instance for this activity across configuration
        // changes.
        this.viewModel$delegate = LazyKt.lazy(() -> {
            ModelFactory factory = ModelFactory.INSTANCE;
            return factory == null ? new ViewModelProvider(this).get(MainViewModel.class)
                    : new ViewModelProvider(this, new CreatorViewModelFactory(factory)).get(MainViewModel.class);
        });
    }

    public final MainViewModel getViewModel() {
        return (MainViewModel) this.viewModel$delegate.getValue();
    }

    /**
     * Does nothing unless a non-blank password is stored, so users without one only see the manual
     * form. The prompt opens at once, and the stored password is used only after a successful
     * fingerprint check.
     */
    public final void setupBiometric() {
        String pwd = UserSettings.Companion.getPwd();
        if (pwd != null && !StringsKt.isBlank(pwd)) {
            Executor executor = ContextCompat.getMainExecutor(this);
            BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle(getString(R.string.login_bio_title))
                    .setDescription(getString(R.string.login_bio_msg))
                    .setNegativeButtonText(getString(R.string.cancel))
                    .build();
            // The field is assigned before authenticate runs, so the error callback can already
            // reach it to cancel the prompt.
            this.biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    // 13: the negative button was pressed
                    if (errorCode == 13) {
                        biometricPrompt.cancelAuthentication();
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    AutoLoginActivity activity = AutoLoginActivity.this;
                    // Each rejected fingerprint produces its own toast on the UI thread.
                    activity.runOnUiThread(() -> {
                        String string = activity.getString(R.string.login_bio_auth_fail);
                        ContextUtils.showToast(activity, string, null);
                    });
                }

                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    AutoLoginActivity activity = AutoLoginActivity.this;
                    // The stored password fills the field only once the fingerprint is accepted.
                    activity.runOnUiThread(() -> {
                        ((EditText) activity.findCachedView(ViewIds.edtAutoLoginPwd)).setText(pwd);
                        // Setting the text also fires PasswordWatcher, so the show-password icon
                        // appears before the login request starts.
                        activity.attemptAutoLogin();
                    });
                }
            });
            this.biometricPrompt.authenticate(promptInfo);
        }
    }

    private final void setupClickListeners() {
        TextView textView = (TextView) findCachedView(ViewIds.tvAutoLogin);
        // Taps are ignored while the password field is empty, so no request is sent without a
        // password.
        ClickGuard.setGuardedClickListener(textView, () -> {
            CharSequence text = ((EditText) findCachedView(ViewIds.edtAutoLoginPwd)).getText();
            if (text != null && text.length() != 0) {
                attemptAutoLogin();
            }
            return Unit.INSTANCE;
        });
        TextView textView2 = (TextView) findCachedView(ViewIds.tvAutoLoginOtherLogin);
        ClickGuard.setGuardedClickListener(textView2, () -> {
            // This activity is not finished here. It stays below LoginActivity, and onResume
            // decides whether to close when the user comes back.
            startActivity(new Intent(this, LoginActivity.class));
            AutoLoginActivity.Companion.setAutoLoginHandled(true);
            return Unit.INSTANCE;
        });
        ImageView imageView = (ImageView) findCachedView(ViewIds.imgActionBarBack);
        ClickGuard.setGuardedClickListener(imageView, () -> {
            finish();
            return Unit.INSTANCE;
        });
        TextView textView3 = (TextView) findCachedView(ViewIds.tvAutoLoginForgetPwd);
        ClickGuard.setGuardedClickListener(textView3, () -> {
            showForgetPasswordFragment();
            return Unit.INSTANCE;
        });
        ImageView imageView2 = (ImageView) findCachedView(ViewIds.imgAutoLoginPasswordShow);
        // The icon's activated state records the previous tap and starts false. The first tap
        // therefore applies input type 144 and activates the icon, and the next tap applies 129
        // and deactivates it. After each switch the cursor is put back at the end of the text.
        ClickGuard.setGuardedClickListener(imageView2, () -> {
            // Toggle between hidden and visible password input
            if (((ImageView) findCachedView(ViewIds.imgAutoLoginPasswordShow)).isActivated()) {
                ((EditText) findCachedView(ViewIds.edtAutoLoginPwd)).setInputType(129);
            } else {
                ((EditText) findCachedView(ViewIds.edtAutoLoginPwd)).setInputType(144);
            }
            ((EditText) findCachedView(ViewIds.edtAutoLoginPwd)).setSelection(((EditText) findCachedView(ViewIds.edtAutoLoginPwd)).getText().length());
            ((ImageView) findCachedView(ViewIds.imgAutoLoginPasswordShow)).setActivated(!((ImageView) findCachedView(ViewIds.imgAutoLoginPasswordShow)).isActivated());
            return Unit.INSTANCE;
        });
    }

    /**
     * Asks Firebase App Check for a token without forcing a refresh. The login is sent only when a
     * token arrives, using the stored account and whatever the password field holds at that
     * moment. The outcome comes back through the view model's login result, not through a return
     * value.
     */
    private final void attemptAutoLogin() {
        FirebaseAppCheckKt.getAppCheck(Firebase.INSTANCE).getAppCheckToken(false)
                .addOnSuccessListener(token -> getViewModel().register(UserSettings.Companion.getAccount(), ((EditText) findCachedView(ViewIds.edtAutoLoginPwd)).getText().toString(), token.getToken()))
                .addOnFailureListener(exc -> {
                    exc.printStackTrace();
                    // Falls back to toString when the exception has no localized message, so the
                    // toast never shows null.
                    String msg = exc.getLocalizedMessage() != null ? exc.getLocalizedMessage() : exc.toString();
                    ContextUtils.showToast(this, msg, null);
                });
    }

    private final void setupViews() {
        ((TextView) findCachedView(ViewIds.tvTitle)).setText(R.string.auth_login);
        // An empty stored account leaves the layout's own text in place.
        if (!Intrinsics.areEqual(UserSettings.Companion.getAccount(), "")) {
            ((TextView) findCachedView(ViewIds.tvAutoLoginAccount)).setText(UserSettings.Companion.getAccount());
        }
        EditText editText = (EditText) findCachedView(ViewIds.edtAutoLoginPwd);
        View divider = findCachedView(ViewIds.divAutoLgin);
        ImageView imageView = (ImageView) findCachedView(ViewIds.imgAutoLoginPasswordShow);
        setupPasswordField(editText, divider, imageView);
        setupStatusBar();
    }

    /**
     * FocusHighlighter colours the divider while the field has focus. PasswordWatcher shows the
     * eye icon only while the field has text.
     */
    private final void setupPasswordField(EditText editText, View view, ImageView imageView) {
        editText.setOnFocusChangeListener(new FocusHighlighter(view, this));
        editText.addTextChangedListener(new PasswordWatcher(imageView));
    }

    // White status bar with dark icons
    private final void setupStatusBar() {
        Window window = getWindow();
        // Translucent status is cleared and system bar backgrounds are enabled so that
        // setStatusBarColor can take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices keep their
        // default icon colour.
        if (Build.VERSION.SDK_INT >= 23) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
    }

    private final void showForgetPasswordFragment() {
        Bundle bundle = new Bundle();
        ForgetPasswordFragment forgetPasswordFragment = new ForgetPasswordFragment();
        forgetPasswordFragment.setArguments(bundle);
        // The fragment is added over the content in vgAutoLoginContainer and put on the back
        // stack, so Back removes it instead of closing the activity. The bundle it receives is
        // empty.
        getSupportFragmentManager().beginTransaction().add(R.id.vgAutoLoginContainer, forgetPasswordFragment, "forgetpassword").addToBackStack("forgetPasswordFragment").commit();
    }

    /**
     * Failed results are left alone here. The value -1 is RESULT_OK and tells the caller that
     * sign-in finished.
     */
    private final void onLoginResult(LoginResult loginResult) {
        if (loginResult.isSuccess()) {
            setResult(-1);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_auto_login);
        setupBiometric();
        setupViews();
        setupClickListeners();
        // Every login result, whether from the fingerprint path or the button, ends up in
        // onLoginResult.
        getViewModel().getLoginResult().observe(this, result -> onLoginResult(result));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reached when returning from LoginActivity. Both static flags are reset so that a later
        // visit to this screen does not close at once.
        if (LoginActivity.Companion.isLoginSucceeded()) {
            setResult(-1);
            LoginActivity.Companion.setLoginSucceeded(false);
            autoLoginHandled = false;
            finish();
        }
    }

    /**
     * Only found views are cached. An ID with no view returns null and is searched again on the
     * next call.
     */
    public View findCachedView(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(id);
        if (view == null) {
            View findViewById = findViewById(id);
            if (findViewById == null) {
                return null;
            }
            map.put(id, findViewById);
            return findViewById;
        }
        return view;
    }

    /**
     * Static accessors for autoLoginHandled, so other classes can read and set it without an
     * instance.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        public final boolean isAutoLoginHandled() {
            return AutoLoginActivity.autoLoginHandled;
        }

        public final void setAutoLoginHandled(boolean handled) {
            AutoLoginActivity.autoLoginHandled = handled;
        }
    }
}
