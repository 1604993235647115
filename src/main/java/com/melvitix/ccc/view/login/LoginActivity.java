package com.melvitix.ccc.view.login;

import android.os.Bundle;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.appcheck.ktx.FirebaseAppCheckKt;
import com.google.firebase.ktx.Firebase;
import com.melvitix.ccc.R;
import com.melvitix.ccc.view.data_class.LoginResult;

import app.base.BaseActivity;
import app.melvitix.viewmodel.MainViewModel;
import app.network.callback.CreatorViewModelFactory;
import app.password.ForgetPasswordFragment;
import app.settings.ClickGuard;
import kotlin.Unit;
import kotlin.text.StringsKt;

/**
 * Log-in with e-mail and password: POST /token through MainViewModel, with the App Check token as
 * recaptcha, like AutoLoginActivity. On success the screen closes so the guarded action can run.
 * The forgotten-password pages open in vgLoginContainer.
 */
public final class LoginActivity extends BaseActivity {
    private static boolean loginSucceeded = false;
    public static final Companion Companion = new Companion();
    private MainViewModel mainViewModel;
    /** Set by a login attempt: the shared result holder may still hold an earlier result. */
    private boolean loginRequested;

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
            fragment.setArguments(new Bundle());
            getSupportFragmentManager().beginTransaction().add(R.id.vgLoginContainer, fragment, "forgetpassword").addToBackStack("forgetPasswordFragment").commit();
            return Unit.INSTANCE;
        });
        getMainViewModel().getLoginResult().observe(this, this::onLoginResult);
    }

    private void login() {
        String email = ((EditText) findViewById(R.id.edtLoginEmail)).getText().toString().trim();
        String password = ((EditText) findViewById(R.id.edtLoginPwd)).getText().toString();
        if (StringsKt.isBlank(email) || password.isEmpty()) {
            return;
        }
        showLoading();
        loginRequested = true;
        FirebaseAppCheckKt.getAppCheck(Firebase.INSTANCE).getAppCheckToken(false)
                .addOnSuccessListener(token -> getMainViewModel().register(email, password, token.getToken()))
                .addOnFailureListener(exc -> dismissLoading());
    }

    private void onLoginResult(LoginResult result) {
        if (!loginRequested) {
            return;
        }
        dismissLoading();
        if (result.isSuccess()) {
            Companion.setLoginSucceeded(true);
            setResult(RESULT_OK);
            finish();
        }
    }

    /** Back from the sign-up screen after it signed the user in. */
    @Override
    protected void onResume() {
        super.onResume();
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
