package com.melvitix.ccc.account;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.android.material.tabs.TabLayout;
import com.melvitix.ccc.R;
import com.melvitix.ccc.view.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.melvitix.viewmodel.UserRepositoryImpl;
import app.network.callback.AppProviders;
import app.settings.TapTimer;
import app.settings.UserSettings;
import f9.ErrorBus;
import com.melvitix.ccc.view.login.LoginActivity;
import session.AppState;

/** What a user does on the screens: taps, typing, the screens the app starts, and coming back. */
public final class Screens {
    private Screens() {
    }

    /** A guest on a fresh start: no screen open, no session, no stored account, a new member repository. */
    public static void signedOut() {
        destroyScreens(false);
        forgetEarlierScreens();
        AppState.INSTANCE.setToken(null);
        AppState.INSTANCE.setUserInfo(null);
        UserSettings.Companion.setToken("");
        UserSettings.Companion.setAccount("");
        UserSettings.Companion.setPwd("");
        AppProviders.INSTANCE.setPrimaryProvider(new UserRepositoryImpl());
        LoginActivity.Companion.setLoginSucceeded(false);
    }

    /**
     * Screens that earlier tests left open stop listening for the app's error messages (the first
     * listener shows a message and clears it, as only the screen in front does in the app).
     */
    @SuppressWarnings("unchecked")
    private static void forgetEarlierScreens() {
        List<Observer<?>> listeners = new ArrayList<>();
        try {
            Field observers = LiveData.class.getDeclaredField("mObservers");
            observers.setAccessible(true);
            for (Map.Entry<Observer<?>, ?> entry : (Iterable<Map.Entry<Observer<?>, ?>>) observers.get(ErrorBus.INSTANCE.getBus())) {
                listeners.add(entry.getKey());
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        for (Observer<?> listener : listeners) {
            ErrorBus.INSTANCE.getBus().removeObserver((Observer<? super com.melvitix.ccc.network.datamodel.ErrorData>) listener);
        }
    }

    /** Destroys the screens still there (or those that finished), as the system does. */
    public static void destroyScreens(boolean finishedOnly) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Stage stage : Stage.values()) {
            for (Activity screen : new ArrayList<>(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage))) {
                if (screen.isDestroyed() || (finishedOnly && !screen.isFinishing())) {
                    continue;
                }
                if (stage == Stage.RESUMED) {
                    instrumentation.callActivityOnPause(screen);
                }
                instrumentation.callActivityOnDestroy(screen);
            }
        }
    }

    public static ActivityController<MainActivity> startApp() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    public static void selectTab(Activity main, int position) {
        ((TabLayout) main.findViewById(R.id.tabLayoutMain)).getTabAt(position).select();
    }

    public static int selectedTab(Activity main) {
        return ((TabLayout) main.findViewById(R.id.tabLayoutMain)).getSelectedTabPosition();
    }

    public static void tap(View view) {
        TapTimer.setLastTapTime(0);
        view.performClick();
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Signs a member in on the app's login screen, as AppTestBase.logIn does for the seed member. */
    public static void logInAs(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.getWindow().getDecorView(), R.id.edtLoginEmail, email);
        type(login.getWindow().getDecorView(), R.id.edtLoginPwd, password);
        tap(login.findViewById(R.id.btnLogin));
    }

    /** The intent of the next screen the app started, which must be of the given class. */
    public static Intent startedIntent(Class<? extends Activity> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("Expected " + type.getSimpleName() + " to be started", intent);
        } while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }

    /** Opens the next screen the app started, which must be of the given class. */
    public static <T extends Activity> ActivityController<T> started(Class<T> type) {
        return Robolectric.buildActivity(type, startedIntent(type)).setup();
    }

    /** The screen goes behind one it started. */
    public static void leave(ActivityController<? extends Activity> screen) {
        screen.pause().stop();
    }

    /** The user comes back to a screen from one it started. */
    public static void backTo(ActivityController<? extends Activity> screen) {
        screen.restart().resume();
    }

    /** A screen started for a result finished: its result reaches the screen that started it. */
    public static void deliverResult(Activity caller, Intent request, Activity finished) {
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /**
     * The messages of the toasts the screen shows from now on (the app's toast is a view that it
     * adds to the screen's content for a moment).
     */
    public static List<String> toasts(Activity screen) {
        List<String> shown = new ArrayList<>();
        ((ViewGroup) screen.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if ("Toast".equals(child.getTag())) {
                    shown.add(((TextView) child.findViewById(R.id.toastMessage)).getText().toString());
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return shown;
    }

    /** The first view of the given class in the view or inside it. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the view or one inside it shows the text. */
    public static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
