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
    private static Application instance;
    private static boolean ready;
    public static final Companion Companion = new Companion();
    /**
     * One LiveData for the whole process. It holds no value until something posts one.
     */
    private static final MutableLiveData<String> messages = new MutableLiveData<>();

    /**
     * Size classes are ordered, so LARGE and XLARGE both count as tablet and an undefined size
     * does not.
     */
    private boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance works in the calls that follow.
        instance = this;

        Firebase firebase = Firebase.INSTANCE;
        // Firebase must be initialized before App Check installs its Play Integrity provider.
        FirebaseKt.initialize(firebase, this);
        FirebaseAppCheckKt.getAppCheck(firebase)
                .installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory.getInstance());
        FlagStore.INSTANCE.setEnabled(isTablet(this));
        UserSettings.Companion.initPreferences(this);

        FirebaseCrashlytics.getInstance().log("FirebaseCrashlytics");

        // Paths are appended to whatever the list already holds, once per process. A List keeps
        // repeats, so "member/my_collect" appears twice.
        List<String> searchHistory = AppState.INSTANCE.getSearchHistory();
        searchHistory.add("");
        searchHistory.add("book_list");
        searchHistory.add("book/");
        searchHistory.add("book_donate/");
        searchHistory.add("donate/");
        searchHistory.add("reader_comic/");
        searchHistory.add("special_topics_list");
        searchHistory.add("special_topics/");
        searchHistory.add("article/topic_list/");
        searchHistory.add("article/topic/");
        searchHistory.add("article/column_list/");
        searchHistory.add("article/column/");
        searchHistory.add("article/report_list/");
        searchHistory.add("article/activity_list/");
        searchHistory.add("announcement/");
        searchHistory.add("announcement_list");
        searchHistory.add("rank");
        searchHistory.add("result");
        searchHistory.add("member/my_collect");
        searchHistory.add("publisher_list");
        searchHistory.add("publisher/");
        searchHistory.add("member/mail");
        searchHistory.add("member/notification");
        searchHistory.add("member/task");
        searchHistory.add("member/coupon");
        searchHistory.add("member/my_profile");
        searchHistory.add("member/my_book");
        searchHistory.add("member/my_history");
        searchHistory.add("member/my_collect");
        searchHistory.add("member/my_comment");
        searchHistory.add("member/my_donate");
        searchHistory.add("member/my_recommend");
        searchHistory.add("member/my_achievement");
        searchHistory.add("member/spend");
        searchHistory.add("member/giftbox");
        searchHistory.add("member/recharge");
        searchHistory.add("signup");
        searchHistory.add("login");
        searchHistory.add("about");
        searchHistory.add("question");
        searchHistory.add("contact");
        searchHistory.add("terms_service");
        searchHistory.add("privacy");
        searchHistory.add("Investment");
    }

    public static final class Companion {
        private Companion() {}

        public final MutableLiveData<String> getMessages() {
            return messages;
        }

        /**
         * Before onCreate assigns instance, the call goes to
         * throwUninitializedPropertyAccessException instead of returning.
         */
        public final Application getInstance() {
            Application application = instance;
            if (application != null) {
                return application;
            }
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            return null;
        }

        public final boolean getReady() {
            return ready;
        }

        /**
         * The flag starts false each process and changes only through here.
         */
        public final void setReady(boolean ready) {
            Application.ready = ready;
        }
    }
}
