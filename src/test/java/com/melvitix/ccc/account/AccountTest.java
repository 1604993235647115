/*
 * Drives sign-up, login, logout, password reset and change, auto-login and social sign-up through
 * the real screens under Robolectric. Each test starts MainActivity, follows each activity it
 * starts with the Screens helpers, types and taps, and waits on the main looper for the server's
 * answers. It then checks the UI, AppState's token and the server's store. The server and its
 * store outlive each test in this class, so the @Before step waits for earlier calls, signs out
 * and restores the seeded member's password, which several tests change.
 */
package com.melvitix.ccc.account;

import static com.melvitix.ccc.account.Screens.backTo;
import static com.melvitix.ccc.account.Screens.deliverResult;
import static com.melvitix.ccc.account.Screens.leave;
import static com.melvitix.ccc.account.Screens.toasts;
import static com.melvitix.ccc.account.Screens.selectTab;
import static com.melvitix.ccc.account.Screens.selectedTab;
import static com.melvitix.ccc.account.Screens.startApp;
import static com.melvitix.ccc.account.Screens.started;
import static com.melvitix.ccc.account.Screens.startedIntent;
import static com.melvitix.ccc.account.Screens.tap;
import static com.melvitix.ccc.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

import androidx.biometric.BiometricPrompt;
import androidx.biometric.BiometricViewModel;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.melvitix.ccc.AppTestBase;
import com.melvitix.ccc.R;
import com.melvitix.ccc.view.MainActivity;
import com.melvitix.ccc.view.login.AutoLoginActivity;
import com.melvitix.ccc.view.login.LoginActivity;
import com.melvitix.ccc.view.login.PrivacyRulesActivity;
import com.melvitix.ccc.view.login.RegisterActivity;
import com.melvitix.ccc.view.login.ServiceRulesActivity;
import com.melvitix.ccc.view.user.SettingActivity;
import com.melvitix.ccc.view.user.edit_portfolio.EditPortfolioActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.facebook.login.FacebookLoginActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInActivity;
import com.linecorp.linesdk.auth.LineLoginActivity;

import app.network.api.ApiClient;
import app.settings.UserSettings;
import server.Store;
import session.AppState;

/** Sign-up, login, the forgotten and changed password, and social sign-up, from the member tab. */
public class AccountTest extends AppTestBase {
    /**
     * The seeded member, at the same address that logIn in AppTestBase uses.
     */
    private static final String READER = "reader@example.com";

    @Before
    public void guest() {
        // The answers to an earlier test's calls arrive before this test begins.
        waitUntil(() -> ApiClient.Companion.getClient().dispatcher().runningCallsCount() == 0);
        Screens.signedOut();
        // The reset, settings and auto-login tests below change this password on the server.
        server.store.memberByEmail(READER).password = "secret123";
    }

    private static boolean loggedIn() {
        // A null token and an empty one both count as signed out.
        return AppState.INSTANCE.getToken() != null && !AppState.INSTANCE.getToken().isEmpty();
    }

    private static View fragmentView(FragmentActivity activity, String tag) {
        // The fragment is committed and its view created after the tap that opens it, so the wait
        // needs both; waitUntil gives up with an AssertionError after 15 seconds.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static String memberTabNickname(MainActivity main) {
        Fragment page = main.getSupportFragmentManager().findFragmentByTag("UserFragment");
        // Null while the member page is absent or hidden behind another tab, so the callers'
        // equals checks keep waiting instead of failing.
        return page == null || page.isHidden() ? null : ((TextView) page.getView().findViewById(R.id.tvNickname)).getText().toString();
    }

    /** A guest picks the member tab: the login screen opens. */
    private static ActivityController<LoginActivity> memberTabAsGuest(ActivityController<MainActivity> main) {
        // Tab index 3 is the member tab.
        selectTab(main.get(), 3);
        leave(main);
        return started(LoginActivity.class);
    }

    /**
     * Only types and taps; the callers wait for whatever outcome they expect.
     */
    private static void logInOn(LoginActivity login, String email, String password) {
        type(login.getWindow().getDecorView(), R.id.edtLoginEmail, email);
        type(login.getWindow().getDecorView(), R.id.edtLoginPwd, password);
        tap(login.findViewById(R.id.btnLogin));
    }

    @Test
    public void newUserRegistersByEmailAndLandsLoggedIn() {
        ActivityController<MainActivity> main = startApp();
        ActivityController<LoginActivity> login = memberTabAsGuest(main);
        tap(login.get().findViewById(R.id.tvLoginRegister));
        leave(login);
        RegisterActivity register = started(RegisterActivity.class).get();
        View form = register.getWindow().getDecorView();
        type(form, R.id.edtRegisterEmail, "newbie@example.com");
        type(form, R.id.edtRegisterPassword, "fresh123");
        type(form, R.id.edtRegisterName, "Newbie");
        // Both rule screens are opened from the form and closed with their back buttons before the
        // form is sent.
        tap(register.findViewById(R.id.btnServiceRules));
        tap(started(ServiceRulesActivity.class).get().findViewById(R.id.imgBackServiceRules));
        tap(register.findViewById(R.id.btnPrivacyRules));
        tap(started(PrivacyRulesActivity.class).get().findViewById(R.id.imgBackPrivacyRules));
        tap(register.findViewById(R.id.btnRegister));

        // "vertify" is the verify page's tag as the app spells it; the code typed next is the last
        // one the server mailed to the address.
        View verify = fragmentView(register, "vertify");
        assertEquals("newbie@example.com", ((TextView) verify.findViewById(R.id.tvMail)).getText().toString());
        type(verify, R.id.edtVerifyCode, server.store.lastCode("newbie@example.com"));
        tap(verify.findViewById(R.id.btnSendToVerify));
        waitUntil(register::isFinishing);

        Store.Member member = server.store.memberByEmail("newbie@example.com");
        assertEquals("Newbie", member.nickname);
        assertEquals("fresh123", member.password);
        // Going back to the login screen finds it finishing as well, so the sign-up closed both
        // screens.
        backTo(login);
        assertTrue(login.get().isFinishing());
        backTo(main);
        waitUntil(() -> "Newbie".equals(memberTabNickname(main.get())));
        // The main screen comes back on the member tab, index 3, showing the new nickname.
        assertEquals(3, selectedTab(main.get()));
    }

    /** The member tab is a guarded action: it opens login, and after the login it shows the member. */
    @Test
    public void guardedActionOpensLoginAndResumesAfterIt() {
        ActivityController<MainActivity> main = startApp();
        ActivityController<LoginActivity> login = memberTabAsGuest(main);
        logInOn(login.get(), READER, "secret123");
        waitUntil(login.get()::isFinishing);

        // The login screen ends with RESULT_OK; only then is the main screen brought back to show
        // the member.
        assertEquals(Activity.RESULT_OK, shadowOf(login.get()).getResultCode());
        backTo(main);
        waitUntil(() -> "Reader One".equals(memberTabNickname(main.get())));
        TextView coins = main.get().getSupportFragmentManager().findFragmentByTag("UserFragment").getView().findViewById(R.id.tvCoin);
        // The coin text is the server's integer coin value written as a string; for example, 120
        // shows as "120".
        assertEquals(String.valueOf(server.store.memberByEmail(READER).coin), coins.getText().toString());
    }

    /** Logout from the profile page; the member tab then offers the stored account, which signs in again. */
    @Test
    public void logsOutAndLogsInAgain() {
        logIn();
        // The new MainActivity starts signed in, so the member tab shows the member without a
        // login.
        Screens.destroyScreens(true);
        ActivityController<MainActivity> main = startApp();
        selectTab(main.get(), 3);
        waitUntil(() -> "Reader One".equals(memberTabNickname(main.get())));
        tap(main.get().getSupportFragmentManager().findFragmentByTag("UserFragment").getView().findViewById(R.id.imgEditUser));
        // The request Intent is kept so that deliverResult can hand the profile screen's result
        // back to the main screen as the answer to it.
        Intent request = startedIntent(EditPortfolioActivity.class);
        EditPortfolioActivity profile = Robolectric.buildActivity(EditPortfolioActivity.class, request).setup().get();
        tap(profile.findViewById(R.id.btnLogoutEditPortfolio));
        waitUntil(profile::isFinishing);
        deliverResult(main.get(), request, profile);
        assertFalse(loggedIn());
        // The logout result moves the main screen back to the first tab, index 0.
        assertEquals(0, selectedTab(main.get()));

        selectTab(main.get(), 3);
        leave(main);
        // With the account still stored, the member tab now opens AutoLoginActivity rather than
        // LoginActivity.
        ActivityController<AutoLoginActivity> auto = started(AutoLoginActivity.class);
        assertEquals(READER, ((TextView) auto.get().findViewById(R.id.tvAutoLoginAccount)).getText().toString());
        fingerprintAccepted(auto.get());
        waitUntil(auto.get()::isFinishing);
        assertTrue(loggedIn());
        backTo(main);
        waitUntil(() -> "Reader One".equals(memberTabNickname(main.get())));
    }

    /**
     * The password field of the auto-login screen signs in with what is typed there, not the stored
     * one, which only a fingerprint brings into the field.
     */
    @Test
    public void autoLoginTakesThePasswordTypedThere() {
        // The stored password is set directly and the server's is changed, so only the typed
        // password can succeed.
        UserSettings.Companion.setAccount(READER);
        UserSettings.Companion.setPwd("secret123");
        server.store.memberByEmail(READER).password = "elsewhere1";
        ActivityController<MainActivity> main = startApp();
        selectTab(main.get(), 3);
        leave(main);
        AutoLoginActivity auto = started(AutoLoginActivity.class).get();
        assertEquals("", ((TextView) auto.findViewById(R.id.edtAutoLoginPwd)).getText().toString());
        type(auto.getWindow().getDecorView(), R.id.edtAutoLoginPwd, "elsewhere1");
        tap(auto.findViewById(R.id.tvAutoLogin));
        waitUntil(auto::isFinishing);
        assertTrue(loggedIn());
        // The password typed there replaces the stored one.
        assertEquals("elsewhere1", UserSettings.Companion.getPwd());
    }

    /** The fingerprint is accepted: the library's prompt receives the success as the system hands it over. */
    private static void fingerprintAccepted(FragmentActivity screen) {
        // The result's constructor and setAuthenticationResult are not public, so both are reached
        // by reflection on the activity-scoped BiometricViewModel. A null crypto object with the
        // biometric type makes a plain fingerprint success, and any reflective failure fails the
        // test.
        try {
            BiometricViewModel prompt = new ViewModelProvider(screen).get(BiometricViewModel.class);
            Constructor<BiometricPrompt.AuthenticationResult> result =
                    BiometricPrompt.AuthenticationResult.class.getDeclaredConstructor(BiometricPrompt.CryptoObject.class, int.class);
            result.setAccessible(true);
            Method deliver = BiometricViewModel.class.getDeclaredMethod("setAuthenticationResult", BiometricPrompt.AuthenticationResult.class);
            deliver.setAccessible(true);
            deliver.invoke(prompt, result.newInstance(null, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
        ActivityController<MainActivity> main = startApp();
        LoginActivity login = memberTabAsGuest(main).get();
        tap(login.findViewById(R.id.tvLoginForgetPwd));
        // "forgetpassword" and "resetPassword" are the tags the login screen gives its two
        // password pages.
        View forget = fragmentView(login, "forgetpassword");
        type(forget, R.id.edtForgetPasswordEmail, READER);
        tap(forget.findViewById(R.id.btnSendForgetPassword));

        View reset = fragmentView(login, "resetPassword");
        // The reset code is the last one the server mailed to the member.
        type(reset, R.id.edtEmailVerifyCode, server.store.lastCode(READER));
        type(reset, R.id.edtResetPasswordEmail, "renewed99");
        type(reset, R.id.edtConfirmPasswordEmail, "renewed98");
        tap(reset.findViewById(R.id.btnSendResetPassword));
        // Entries that differ (renewed99 against renewed98) are refused with this toast; the
        // second tap, with matching entries, goes through.
        assertEquals("The two passwords do not match", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.edtConfirmPasswordEmail, "renewed99");
        tap(reset.findViewById(R.id.btnSendResetPassword));
        waitUntil(login::isFinishing);
        assertEquals("renewed99", server.store.memberByEmail(READER).password);

        // The finished reset starts a new login screen, where the new password signs in.
        LoginActivity again = started(LoginActivity.class).get();
        logInOn(again, READER, "renewed99");
        waitUntil(AccountTest::loggedIn);
        assertTrue(again.isFinishing());
    }

    @Test
    public void changesPasswordFromTheSettings() {
        logIn();
        Screens.destroyScreens(true);
        ActivityController<MainActivity> main = startApp();
        selectTab(main.get(), 3);
        waitUntil(() -> "Reader One".equals(memberTabNickname(main.get())));
        tap(main.get().getSupportFragmentManager().findFragmentByTag("UserFragment").getView().findViewById(R.id.btnSetting));
        SettingActivity settings = started(SettingActivity.class).get();
        tap(settings.findViewById(R.id.btnEditPasswordSetting));
        View page = fragmentView(settings, "editPassword");
        type(page, R.id.edtFormerPassword, "secret123");
        type(page, R.id.edtNewPassword, "changed77");
        type(page, R.id.edtConfirmNewPassword, "changed77");
        tap(page.findViewById(R.id.btnSendResetPassword));

        // The edit page is removed once the change succeeds, and the server then holds the new
        // password.
        waitUntil(() -> settings.getSupportFragmentManager().findFragmentByTag("editPassword") == null);
        assertEquals("changed77", server.store.memberByEmail(READER).password);
    }

    private static View fragmentIn(FragmentActivity activity, int container) {
        // Looks the page up by the container it fills rather than by tag; the caller reads its
        // view.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(container) != null);
        return activity.getSupportFragmentManager().findFragmentById(container).getView();
    }

    private static RegisterActivity registerScreen() {
        // Each call starts a new main screen and goes as a guest from the member tab to login and
        // then to register.
        ActivityController<LoginActivity> login = memberTabAsGuest(startApp());
        tap(login.get().findViewById(R.id.tvLoginRegister));
        leave(login);
        return started(RegisterActivity.class).get();
    }

    /**
     * The sign-in service's screen answers; an account new to the server then gives its e-mail and
     * the code mailed to it, and the register screen closes signed in.
     */
    private static void signUpWith(RegisterActivity register, Class<? extends Activity> service, String email) {
        // This is the Intent the register screen started for the sign-in service; that service's
        // activity is built from it, and its result is handed back.
        Intent request = startedIntent(service);
        deliverResult(register, request, Robolectric.buildActivity(service, request).setup().get());
        // A null e-mail stands for an account the server already knows, so there is no e-mail
        // step; the Google test passes null and ends signed in as READER.
        if (email != null) {
            View ask = fragmentIn(register, R.id.vgRegisterContainer);
            type(ask, R.id.etEmail, email);
            tap(ask.findViewById(R.id.btnSendVerifyEmail));
            View verify = fragmentView(register, "vertify");
            type(verify, R.id.edtVerifyCode, server.store.lastCode(email));
            tap(verify.findViewById(R.id.btnSendToVerify));
        }
        waitUntil(register::isFinishing);
        // The flag that AppTestBase.signedOut sets to false must be true again after the sign-up.
        assertTrue(LoginActivity.Companion.isLoginSucceeded());
        assertTrue(loggedIn());
    }

    @Test
    public void signsInWithGoogle() {
        RegisterActivity register = registerScreen();
        tap(register.findViewById(R.id.btnGoogleRegister));
        signUpWith(register, GoogleSignInActivity.class, null);
        // The token without its first seven characters is the server's session key, and that
        // session must belong to READER.
        assertEquals(server.store.memberByEmail(READER).id, server.store.sessions.get(AppState.INSTANCE.getToken().substring(7)).member);
    }

    @Test
    public void signsUpWithFacebook() {
        RegisterActivity register = registerScreen();
        tap(register.findViewById(R.id.btnFacebookRegister));
        signUpWith(register, FacebookLoginActivity.class, "fb.fan@example.com");
        // The server keeps each linked service's token in the member's social map, under "fb" here
        // and under "line" below.
        assertEquals("fb-stub-access-token", server.store.memberByEmail("fb.fan@example.com").social.get("fb"));
    }

    @Test
    public void signsUpWithLine() {
        RegisterActivity register = registerScreen();
        tap(register.findViewById(R.id.vgLineRegister));
        signUpWith(register, LineLoginActivity.class, "line.fan@example.com");
        assertEquals("line-stub-id-token", server.store.memberByEmail("line.fan@example.com").social.get("line"));
    }

    /** A social sign-up left before the e-mail step does not come back when the sign-up screen opens again. */
    @Test
    public void anUnfinishedSocialSignUpDoesNotReturn() {
        // Unlinking Line from every member makes the Line account new, so the register screen asks
        // for an e-mail.
        server.store.members.forEach(m -> m.social.remove("line"));
        RegisterActivity register = registerScreen();
        tap(register.findViewById(R.id.vgLineRegister));
        Intent request = startedIntent(LineLoginActivity.class);
        deliverResult(register, request, Robolectric.buildActivity(LineLoginActivity.class, request).setup().get());
        // The e-mail page is open; the screen is then finished without filling it in.
        fragmentIn(register, R.id.vgRegisterContainer);
        register.finish();
        Screens.destroyScreens(true);

        RegisterActivity again = registerScreen();
        // The condition holds at once, so this only idles the main looper, letting the new screen
        // settle before the check.
        waitUntil(() -> true);
        assertNull(again.getSupportFragmentManager().findFragmentById(R.id.vgRegisterContainer));
        assertFalse(loggedIn());
    }

    /** A wrong password and a taken e-mail show the server's message; a wrong code is refused. */
    @Test
    public void refusalsShowTheServersMessage() {
        ActivityController<LoginActivity> loginScreen = memberTabAsGuest(startApp());
        LoginActivity login = loginScreen.get();
        // The toasts of this screen, gathered as they appear; the waits below read the list's
        // size.
        List<String> loginToasts = toasts(login);
        logInOn(login, READER, "wrong-password");
        waitUntil(() -> !loginToasts.isEmpty());
        assertEquals(List.of("The e-mail address or password is incorrect."), loginToasts);
        assertFalse(login.isFinishing());
        assertFalse(loggedIn());

        tap(login.findViewById(R.id.tvLoginRegister));
        leave(loginScreen);
        RegisterActivity register = started(RegisterActivity.class).get();
        List<String> registerToasts = toasts(register);
        View form = register.getWindow().getDecorView();
        type(form, R.id.edtRegisterEmail, READER);
        type(form, R.id.edtRegisterPassword, "whatever1");
        tap(register.findViewById(R.id.btnRegister));
        waitUntil(() -> !registerToasts.isEmpty());
        assertEquals(List.of("The email has already been taken."), registerToasts);

        type(form, R.id.edtRegisterEmail, "typo@example.com");
        tap(register.findViewById(R.id.btnRegister));
        View verify = fragmentView(register, "vertify");
        String code = server.store.lastCode("typo@example.com");
        // Picks a code sure to differ from the mailed one: 111111 when the mailed code is 000000,
        // and 000000 otherwise.
        type(verify, R.id.edtVerifyCode, code.equals("000000") ? "111111" : "000000");
        tap(verify.findViewById(R.id.btnSendToVerify));
        waitUntil(() -> registerToasts.size() == 2);
        assertEquals("The verification code is wrong or has expired.", registerToasts.get(1));
        // The refused code leaves no member for the address.
        assertNull(server.store.memberByEmail("typo@example.com"));
        assertFalse(register.isFinishing());
        assertFalse(loggedIn());
    }
}
