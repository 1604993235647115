// Stand-in for Firebase App Check (firebase-appcheck is not served here, and Play Integrity can't
// be reached): the members the app calls. It hands out a fresh opaque token once a provider
// factory is installed; the stand-in server accepts any non-empty token as `recaptcha`.
package com.google.firebase.appcheck;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;

import java.util.UUID;

public class FirebaseAppCheck {
    private static final FirebaseAppCheck INSTANCE = new FirebaseAppCheck();
    private PlayIntegrityAppCheckProviderFactory factory;

    public static FirebaseAppCheck getInstance() {
        return INSTANCE;
    }

    public void installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory factory) {
        this.factory = factory;
    }

    public Task<AppCheckToken> getAppCheckToken(boolean forceRefresh) {
        if (factory == null) {
            return Tasks.forException(new IllegalStateException("No App Check provider installed"));
        }
        return Tasks.forResult(new AppCheckToken("stub-app-check-" + UUID.randomUUID()));
    }
}
