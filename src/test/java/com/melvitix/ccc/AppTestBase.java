package com.melvitix.ccc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.melvitix.viewmodel.UserRepositoryImpl;
import app.network.callback.ApiHelper;
import app.network.callback.AppProviders;
import app.settings.TapTimer;
import app.settings.UserSettings;
import com.melvitix.ccc.view.login.LoginActivity;
import server.StubServer;
import session.AppState;

/**
 * Runs the app under Robolectric against one stand-in server per test class, started before its
 * first test on the ports that R.string.base_url and R.string.data_url name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    protected static StubServer server;

    @Before
    public void startServer() {
        if (server == null) {
            Context app = RuntimeEnvironment.getApplication();
            int httpPort = Uri.parse(app.getString(R.string.base_url)).getPort();
            int httpsPort = Uri.parse("https://" + app.getString(R.string.data_url)).getPort();
            server = StubServer.start(httpPort, httpsPort);
            signedOut();
        }
    }

    /** The screens a test opened draw what they still have to while it lasts, not at the next test's start. */
    @After
    public void drawPendingFrames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper (where the network callbacks arrive) until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the seeded member in through the app's own login screen. */
    protected static void logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtLoginEmail)).setText("reader@example.com");
        ((EditText) login.findViewById(R.id.edtLoginPwd)).setText("secret123");
        TapTimer.setLastTapTime(0);
        login.findViewById(R.id.btnLogin).performClick();
        // The screen closes once the sign-in has succeeded, also when a session was kept.
        waitUntil(login::isFinishing);
    }

    /**
     * No session is left from an earlier test in the app's singletons: the app starts as a new user
     * would. Each class starts so.
     */
    protected static void signedOut() {
        AppState.INSTANCE.setToken(null);
        AppState.INSTANCE.setSessionId(null);
        AppState.INSTANCE.setUserInfo(null);
        ApiHelper.INSTANCE.setToken("");
        ApiHelper.INSTANCE.getPendingRequests().clear();
        UserSettings.Companion.setToken("");
        UserSettings.Companion.setAccount("");
        UserSettings.Companion.setPwd("");
        AppProviders.INSTANCE.setPrimaryProvider(new UserRepositoryImpl());
        LoginActivity.Companion.setLoginSucceeded(false);
    }
}
