// Stand-in for App Check's Play Integrity provider factory (see FirebaseAppCheck): Play
// Integrity can't be reached here, so it only marks that a provider was installed.
package com.google.firebase.appcheck.playintegrity;

public class PlayIntegrityAppCheckProviderFactory {
    private static final PlayIntegrityAppCheckProviderFactory INSTANCE = new PlayIntegrityAppCheckProviderFactory();

    public static PlayIntegrityAppCheckProviderFactory getInstance() {
        return INSTANCE;
    }
}
