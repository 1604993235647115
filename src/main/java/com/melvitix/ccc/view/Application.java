/*
 * Sets up process-wide state when the app starts. It keeps itself in a static field, initializes
 * Firebase with Play Integrity App Check, passes a large-screen check to FlagStore, loads user
 * preferences and fills AppState's list of web paths. Static fields behind Companion give the rest
 * of the app that instance, a shared LiveData of strings and a ready flag; getInstance only works
 * after onCreate has run.
 */
package com.melvitix.ccc.view;

import android.content.Context;
import android.content.res.Configuration;

import androidx.lifecycle.MutableLiveData;

import com.google.firebase.appcheck.ktx.FirebaseAppCheckKt;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.ktx.Firebase;
import com.google.firebase.ktx.FirebaseKt;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.settings.FlagStore;
import app.settings.UserSettings;

import session.AppState;

public final class Application extends android.app.Application {
    /**
     * Set in onCreate and never cleared; it is read through Companion.getInstance.
     */
    private static Application instance;
    /**
     * Only read and written through Companion; nothing in this class sets it.
     */
    private static boolean ready;
    public static final Companion Companion = new Companion();
    /**
     * Created once when the class loads and shared by every caller of getMessages.
     */
    private static final MutableLiveData<String> messages = new MutableLiveData<>();

    private boolean isTablet(Context context) {
        // Masks out the screen size bits, so LARGE and XLARGE screens pass the check while SMALL,
        // NORMAL and undefined sizes do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, so code that runs during the rest of startup can already reach
        // getInstance.
        instance = this;

        Firebase firebase = Firebase.INSTANCE;
        FirebaseKt.initialize(firebase, this);
        // App Check needs the default Firebase app, so it is installed only after initialize.
        FirebaseAppCheckKt.getAppCheck(firebase)
                .installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory.getInstance());
        FlagStore.INSTANCE.setEnabled(isTablet(this));
        UserSettings.Companion.initPreferences(this);

        FirebaseCrashlytics.getInstance().log("FirebaseCrashlytics");

        // Adds the entries to the list that getWebPaths returns, in this order; nothing is removed
        // first.
        List<String> webPaths = AppState.INSTANCE.getWebPaths();
        webPaths.add("");
        webPaths.add("book_list");
        webPaths.add("book/");
        webPaths.add("book_donate/");
        webPaths.add("donate/");
        webPaths.add("reader_comic/");
        webPaths.add("special_topics_list");
        webPaths.add("special_topics/");
        webPaths.add("article/topic_list/");
        webPaths.add("article/topic/");
        webPaths.add("article/column_list/");
        webPaths.add("article/column/");
        webPaths.add("article/report_list/");
        webPaths.add("article/activity_list/");
        webPaths.add("announcement/");
        webPaths.add("announcement_list");
        webPaths.add("rank");
        webPaths.add("result");
        webPaths.add("member/my_collect");
        webPaths.add("publisher_list");
        webPaths.add("publisher/");
        webPaths.add("member/mail");
        webPaths.add("member/notification");
        webPaths.add("member/task");
        webPaths.add("member/coupon");
        webPaths.add("member/my_profile");
        webPaths.add("member/my_book");
        webPaths.add("member/my_history");
        webPaths.add("member/my_collect");
        webPaths.add("member/my_comment");
        webPaths.add("member/my_donate");
        webPaths.add("member/my_recommend");
        webPaths.add("member/my_achievement");
        webPaths.add("member/spend");
        webPaths.add("member/giftbox");
        webPaths.add("member/recharge");
        webPaths.add("signup");
        webPaths.add("login");
        webPaths.add("about");
        webPaths.add("question");
        webPaths.add("contact");
        webPaths.add("terms_service");
        webPaths.add("privacy");
        webPaths.add("Investment");
    }

    public static final class Companion {
        private Companion() {}

        public final MutableLiveData<String> getMessages() {
            return messages;
        }

        public final Application getInstance() {
            Application application = instance;
            if (application != null) {
                return application;
            }
            // Throws UninitializedPropertyAccessException when onCreate has not yet run, so the
            // return below is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            return null;
        }

        public final boolean getReady() {
            return ready;
        }

        public final void setReady(boolean ready) {
            Application.ready = ready;
        }
    }
}
