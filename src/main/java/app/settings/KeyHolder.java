/*
 * Immutable wrapper around one key string, which the constructor requires to be non-null.
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;

public final class KeyHolder {
    private final String key;

    public KeyHolder(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
    }

    public final String getKey() {
        return key;
    }
}
